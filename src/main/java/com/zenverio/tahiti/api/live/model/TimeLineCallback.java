/*
 * Turns a lessons response into a timeline grouped by day. The final onSuccess sorts and buckets
 * the lessons, then calls the abstract onSuccess with the sorted day keys and the map.
 */
package com.zenverio.tahiti.api.live.model;

import com.zenverio.mylibrary.util.BaseUtils;
import com.zenverio.tahiti.api.MetaCode;
import com.zenverio.tahiti.api.RestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TimeLineCallback extends RestCallback<LessonsModel> {

    @Override
    public final void onSuccess(final LessonsModel lessonListModel) {
        List<Lesson> list = lessonListModel.wrapper.list;

        // Sorting first keeps each day's list in time order, because lessons are appended as they
        // are met. The wrapper's own list is sorted in place.
        Collections.sort(list);
        Map<Integer, List<Lesson>> lessonsMap = new HashMap<>();
        // 切割天数
        for (Lesson lesson : list) {
            int day = BaseUtils.time2Day(lesson.time);
            List<Lesson> dayLessons = lessonsMap.get(day);
            if (BaseUtils.isCollectionEmpty(dayLessons)) {
                dayLessons = new ArrayList<>();
            }
            dayLessons.add(lesson);
            lessonsMap.put(day, dayLessons);
        }

        List<Integer> keyList = new ArrayList<>(lessonsMap.keySet());
        // HashMap keys come back in no set order, so the day keys are sorted separately to let
        // callers walk the days in sequence.
        Collections.sort(keyList);
        onSuccess(keyList, lessonsMap);
    }


    protected abstract void onSuccess(List<Integer> keyList, Map<Integer, List<Lesson>> lessonsMap);

    @Override
    public void onFailure(final MetaCode code) {
        // empty implement
    }

}
