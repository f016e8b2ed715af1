package com.zalsaza.playersdk.utils;

import android.util.Xml;

import com.zalsaza.playersdk.model.VideoUrl;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class XmlHelper {

    /**
     * Reads the CDN list, one {@code <url>} element per address, e.g.
     * {@code <cdn><url>http://a/</url><url>http://b/</url></cdn>}; null or broken XML gives what was read.
     */
    public static List<VideoUrl> getCDNVideoUrl(String xml) {
        List<VideoUrl> list = new ArrayList<VideoUrl>();
        if (xml == null) {
            return list;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "url".equals(parser.getName())) {
                    list.add(new VideoUrl(parser.nextText().trim()));
                }
            }
        } catch (Exception e) {
            return list;
        }
        return list;
    }
}
