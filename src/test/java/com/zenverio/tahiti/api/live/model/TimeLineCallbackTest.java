/*
 * Feeds a hand-built LessonsModel straight into TimeLineCallback.onSuccess, with no network, and
 * captures the key list and day map its subclass hook receives. Four lessons around a year end,
 * given out of order, must come back as two day buckets in date order, with each day's lessons
 * sorted by time.
 */
package com.zenverio.tahiti.api.live.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenverio.tahiti.model.WrapperModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TimeLineCallbackTest {

    private List<Integer> keys;
    private Map<Integer, List<Lesson>> days;

    @Test
    public void lessonsAreGroupedByLocalDayInDateOrderAcrossTheYearEnd() {
        Lesson newYearMorning = lesson(2024, Calendar.JANUARY, 1, 10);
        Lesson newYearNight = lesson(2024, Calendar.JANUARY, 1, 0);
        Lesson eveLate = lesson(2023, Calendar.DECEMBER, 31, 23);
        Lesson eveEarly = lesson(2023, Calendar.DECEMBER, 31, 8);
        LessonsModel model = new LessonsModel();
        model.wrapper = new WrapperModel<>();
        // The input order is deliberately mixed: 10:30 Jan 1, 23:30 Dec 31, 00:30 Jan 1, 08:30 Dec
        // 31.
        model.wrapper.list = new ArrayList<>(Arrays.asList(newYearMorning, eveLate, newYearNight, eveEarly));

        new TimeLineCallback() {
            @Override
            protected void onSuccess(List<Integer> keyList, Map<Integer, List<Lesson>> lessonsMap) {
                keys = keyList;
                days = lessonsMap;
            }
        }.onSuccess(model);

        assertEquals(2, keys.size());
        // Dec 31 2023 must sort before Jan 1 2024 even though the year changes between them.
        assertTrue(keys.get(0) < keys.get(1));
        assertEquals(Arrays.asList(eveEarly, eveLate), days.get(keys.get(0)));
        assertEquals(Arrays.asList(newYearNight, newYearMorning), days.get(keys.get(1)));
    }

    private static Lesson lesson(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, which getInstance would otherwise fill from the
        // current time; the minute is fixed at 30, and the default time zone decides the local
        // day.
        c.clear();
        c.set(year, month, day, hour, 30);
        Lesson lesson = new Lesson();
        lesson.time = c.getTimeInMillis();
        return lesson;
    }
}
