/*
 * Column-name constants shared by the table definitions in TableUtils, so the CREATE statements
 * and queries use the same names.
 */
package com.zenverio.tahiti.persistence;

public class Columns {
    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String PIC = "pic";

    /**
     * "desc" is an SQL keyword, so any statement that uses this name as a column has to quote it.
     */
    public static final String DESC = "desc";

    public static final String URL = "url";

    public static final String PATH_VIDEO = "video_path";

    public static final String PATH_MIDI = "midi_path";

    public static final String PATH_RECORD_MIDI = "midi_record_path";

    public static final String PATH_RECORD_AUDIO = "audio_record_path";

    public static final String KARA_KEY_GUIDE = "key_guide";

    public static final String KARA_BGM = "bgm";

    public static final String FAVORITE_STATE = "favorite_state";

    /**
     * The value is upper case, but SQLite matches identifiers without regard to case, so it still
     * names the same column as "content".
     */
    public static final String CONTENT = "CONTENT";

    public static final String GOTO = "goto";

    public static final String TIME = "time";

    public static final String PLAY_TIME = "play_time";

    public static final String TITLE = "title";

    public static final String ARTIST_NAME = "artist_name";

    public static final String COUNT = "count";

    public static final String KEYWORD = "keyword";

    public static final String LESSON_COUNT = "lesson_count";

    /**
     * Matches the autoincrement key that the notice and play history tables declare literally as
     * _id.
     */
    public static final String _ID = "_id";
}
