package com.zalsaza.vod;

import com.zalsaza.vod.task.TaskResult;

/**
 * 视频事件响应接口 上层应用需实现该接口.
 */
public interface EventListener {
    /**
	 * 事件结果. 当执行异步请求操作时，操作结果通过此接口返回给上层应用
	 * @param taskType 任务名称.
	 * @param result 该结果对象包含操作结果响应码和json字符串结果.
	 */
	public void TaskResult(String taskType, TaskResult result);
	
    /**
     * 事件进度更新. 当执行文件上传时，用来获取当前文件上传百分比
	 * @param taskType 任务名称.
     * @param progress 上传进度百分比.
     */
    public void TaskProgress(String taskType, int progress);
}
