/*
 * Maps integer notification codes to named message kinds, with Unknow as the fallback.
 */
package com.zenverio.tahiti.enu;

public enum NewType {
    Zan(1), // 点赞
    Comment(2),  // 评论
    NewCourse(5), // 上新课
    AlertCourse(6),  // 新课提醒
    LikeHomework(7),  // 作品点赞
    HomeworkPassAudit(8),  // 作品被审核通过
    CommentHomework(9),   // 作品评论
    Unknow(0);


    /**
     * The field is public and not final, so callers read the code directly and can also overwrite
     * it.
     */
    public int value;
    NewType(int value) {
        this.value = value;
    }
    /**
     * Converts a raw code back to its constant through a switch. Any code not listed, such as 0, 3
     * or 4, returns Unknow.
     */
    public static NewType parse(int value) {
        switch (value) {
            case 1:
                return Zan;
            case 2:
                return Comment;
            case 5:
                return NewCourse;
            case 6:
                return AlertCourse;
            case 7:
                return LikeHomework;
            case 8:
                return HomeworkPassAudit;
            case 9:
                return CommentHomework;
            default:
                return Unknow;
        }
    }
}
