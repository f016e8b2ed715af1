/*
 * Parses an instrument's device-info byte message into a DeviceInfo and keeps the connected
 * device's class, serial number and base tone and light values in static fields shared across the
 * app. parseDeviceInfo walks the bytes with a running index and returns early whenever the array
 * is too short for the next block; fields set before such a return keep their new values. Other
 * helpers read those statics or the MIDI connection state, and clear resets the class and serial
 * number.
 */
package com.zenverio.tahiti.track;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zenverio.tahiti.api.Api;
import com.zenverio.tahiti.enu.LogType;
import com.zenverio.tahiti.util.LogManager;
import com.zenverio.tahiti.util.MidiProtocolUtils;
import com.zenverio.tahiti.util.Utils;
import com.soltevo.musiccore.MidiDeviceManager;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUtils {

    /**
     * 0 until a message is parsed; this matches neither device class constant, so isLight is
     * false.
     */
    public static int deviceClass = 0;
    public static String serialNumber;

    public static final int DEVICE_CLASS_PIANO = 0x21;
    public static final int DEVICE_CLASS_LIGHT = 0x22;

    public static int basicLightIndex;
    public static int basicToneValue = 0;

    /**
     * Resets only the class and serial number; basicToneValue and basicLightIndex keep their last
     * values.
     */
    public static void clear() {
        deviceClass = 0;
        serialNumber = "";
    }

    public static class DeviceInfo {
        String deviceId;
        String name;
        String model;          // 型号
        String systemName;
        String systemVersion;
        String resolution;
        String languageCode;
        String countryCode;

        // Piano Info
        String device_class;         // 设备原始类型
        String device_id;            // 设备 id
        String bootloader_version;   // 启动固件版本号
        String firmware_version;     // 播放固件版本号
        String soundbank_version;    // 音源版本号
        String date;     // 固件建立日期
        String serial_number;  // 乐器序列号
        String hardware_version;  // 硬件版本

        /**
         * Fills only the phone-side fields; the instrument fields stay null until parseDeviceInfo
         * sets them.
         */
        public DeviceInfo(Context context) {
            this.deviceId = Utils.getDeviceId(context);
            this.name = Build.MANUFACTURER;
            this.model = Build.MODEL;
            this.systemName = Api.platform;
            this.systemVersion = Build.VERSION.RELEASE;

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            // Width then height in pixels, e.g. "1080,1920".
            this.resolution =  dm.widthPixels + "," + dm.heightPixels;

            Locale locale = context.getResources().getConfiguration().locale;
            this.languageCode = locale.getLanguage();
            this.countryCode = locale.getCountry();
        }

        @Override
        public String toString() {
            return "DeviceInfo{" +
                    "deviceId='" + deviceId + '\'' +
                    ", name='" + name + '\'' +
                    ", model='" + model + '\'' +
                    ", systemName='" + systemName + '\'' +
                    ", systemVersion='" + systemVersion + '\'' +
                    ", resolution='" + resolution + '\'' +
                    ", languageCode='" + languageCode + '\'' +
                    ", countryCode='" + countryCode + '\'' +
                    ", device_class='" + device_class + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", bootloader_version='" + bootloader_version + '\'' +
                    ", firmware_version='" + firmware_version + '\'' +
                    ", soundbank_version='" + soundbank_version + '\'' +
                    ", date='" + date + '\'' +
                    ", serial_number='" + serial_number + '\'' +
                    ", hardware_version='" + hardware_version + '\'' +
                    '}';
        }

        /**
         * Instrument fields go into a nested piano_info object; device_class and device_id appear
         * only in toString. A null value passed to put removes that key, so unset fields are
         * absent rather than null.
         */
        public String toJson() {
            JSONObject deviceObj = new JSONObject();
            try {
                deviceObj.put("deviceId", deviceId);
                deviceObj.put("name", name);
                deviceObj.put("model", model);
                deviceObj.put("systemName", systemName);
                deviceObj.put("systemVersion", systemVersion);
                deviceObj.put("resolution", resolution);
                deviceObj.put("languageCode", languageCode);
                deviceObj.put("countryCode", countryCode);

                JSONObject pianoObj = new JSONObject();
                pianoObj.put("bootloader_version", bootloader_version);
                pianoObj.put("firmware_version", firmware_version);
                pianoObj.put("soundbank_version", soundbank_version);
                pianoObj.put("date", date);
                pianoObj.put("serial_number", serial_number);
                pianoObj.put("hardware_version", hardware_version);
                deviceObj.put("piano_info", pianoObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return deviceObj.toString();
        }
    }

    /**
     * Layout: bytes 0-6 header, byte 8 class, bytes 9 and 10 id, byte 11 name length, then the
     * name, 9 version bytes, an optional 32-byte block, and 15 bytes of date, serial and hardware
     * version.
     */
    public static void parseDeviceInfo(Context ctx, byte[] deviceInfo) {
        // Requires byte 5 to be 0x41 and byte 6 to be 0; otherwise the message is ignored.
        if (deviceInfo.length <=7 || deviceInfo[5] != 0x41 || deviceInfo[6] != 0) {
            return;
        }

        int index = 7;
        DeviceInfo di = new DeviceInfo(ctx);
        // At least 12 bytes are needed to read through the name length at index 11.
        if (deviceInfo.length < 12) {
            return;
        }

        index++;
        // Stored statically before the remaining length checks, so a message cut short later still
        // changes deviceClass.
        deviceClass = deviceInfo[index++] & 0xff;
        di.device_class = String.valueOf(deviceClass);
        // Two bytes as concatenated decimals without a separator, e.g. 3 and 12 give "312".
        di.device_id = String.format("%1$d%2$d", deviceInfo[index++] & 0xff, deviceInfo[10] & 0xff);
        index++;
        int device_name_len = deviceInfo[index++] & 0xff;
        // Skips the name; with length 4 the next block starts at index 16.
        index = index + device_name_len;

        if (deviceInfo.length < index + 9) {
            return;
        }

        di.bootloader_version = String.format("%1$d.%2$d.%3$d",
                deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff);
        // Unlike the other versions this has no dots; bytes 1, 4, 2 give "142", which the check
        // below parses as 142.
        di.firmware_version = String.format("%1$d%2$d%3$d",
                deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff);
        di.soundbank_version = String.format("%1$d.%2$d.%3$d",
                deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff);

        // newer firmware inserts 32 extra bytes, which are skipped
        if (Integer.parseInt(di.firmware_version) > 140) {
            // Firmware 142 exceeds 140, so 32 more bytes must be present and are skipped; "140" or
            // below goes straight to the date.
            if (deviceInfo.length < index + 32) {
                return;
            }
            index = index + 32;
        }

        // Covers 6 date bytes, 6 serial bytes and 3 hardware bytes.
        if (deviceInfo.length < index + 15) {
            return;
        }

        di.date = String.format("%1$d%2$d/%3$d%4$d/%5$d%6$d",
                deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff,
                deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff);

        // The serial number is also kept in the static serialNumber, but only once parsing gets
        // this far.
        di.serial_number = serialNumber = String.format("%1$d%2$d%3$d%4$d%5$d%6$d", deviceInfo[index++] & 0xff,
                deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff,
                deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff);

        di.hardware_version = String.format("%1$d.%2$d.%3$d", deviceInfo[index++] & 0xff,
                deviceInfo[index++] & 0xff, deviceInfo[index++] & 0xff);

        if (deviceClass == DEVICE_CLASS_PIANO) {
            basicToneValue = MidiProtocolUtils.TONE_A0;
        } else if (deviceClass == DEVICE_CLASS_LIGHT) {
            basicToneValue = MidiProtocolUtils.TONE_C2;
        }

        // 0 for a piano; for a light device, the offset of TONE_C2 from TONE_A0.
        basicLightIndex = basicToneValue - MidiProtocolUtils.TONE_A0 ;

        // 乐器连接设备信息日志
        LogManager.stat(LogType.app_piano_serial);
    }

    public static boolean isDeviceAttached() {
       return MidiDeviceManager.getInstance().isConnected();
    }

    public static int getCurrentKeyboardType() {
        // Anything not light, including no device (class 0), reports the keyboard type.
        return isLight()? PianoType.PIANO_CLASS_ELECTRIC.getValue()
                : PianoType.PIANO_CLASS_KEYBOARD.getValue();
    }

    public static boolean isLight() {
        return deviceClass == DEVICE_CLASS_LIGHT;
    }

}
