/*
 * Loads a bundled JSON asset into a list of tone categories, each holding instruments identified
 * by bank MSB, bank LSB and program strings. The asset name depends on DeviceUtils.isLight(), and
 * Gson fills the public fields through their serialized names. Callers then pass the parsed list
 * to findInstrument to look up one instrument by its three bank and program values. Names are
 * returned in Chinese or English depending on the device's default language.
 */
package com.zenverio.tahiti.widget.tone;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zenverio.tahiti.track.DeviceUtils;
import com.zenverio.tahiti.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class ToneParser {
    public static List<ToneCategory> parse(Context context) {
        String fileName;
        // When isLight() is true the asset is toneTok.json; otherwise it is toneTop.json.
        if (DeviceUtils.isLight()) {
            fileName = "toneTok.json";
        } else {
            fileName = "toneTop.json";
        }
        // This stays null if opening or reading the asset throws IOException, so callers can get
        // null instead of an empty list.
        List<ToneCategory> list = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName, AssetManager.ACCESS_STREAMING);
            String text = FileUtils.readInputStreamToString(inputStream);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ToneCategory objects rather than generic maps.
            Type listType = new TypeToken<List<ToneCategory>>() {
            }.getType();
            list = new Gson().fromJson(text, listType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }

    public interface Tone {
    }

    public static class ToneCategory implements Tone {
        @SerializedName("category_name_en")
        public String englishName;
        @SerializedName("category_name_cn")
        public String chineseName;
        /**
         * This field has no annotation, so Gson fills it from the JSON key "list"; findInstrument
         * iterates it and needs it to be non-null.
         */
        List<Instrument> list;
    }

    public static class Instrument implements Tone {
        public Instrument(String bankMsb, String bankLsb, String prog) {
            this.bankMsb = bankMsb;
            this.bankLsb = bankLsb;
            this.prog = prog;
        }

        public String getLocaleName() {
            // Only the language code is compared, so every Chinese region gets chineseName and
            // every other language gets englishName.
            return Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage()) ? chineseName : englishName;
        }

        public Instrument() {
        }

        @SerializedName("name_en")
        public String englishName;
        @SerializedName("name_cn")
        public String chineseName;
        public String index;
        @SerializedName("bank_msb")
        public String bankMsb;
        @SerializedName("bank_lsb")
        public String bankLsb;
        public String prog;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("chineseName='").append(chineseName).append(bankMsb).append(bankLsb).append('\'');
            sb.append(", prog='").append(prog).append('\'');
            sb.append('}');
            return sb.toString();
        }

        public boolean valueEqualTo(Instrument comparator) {
            // Matches on the same three fields as findInstrument, ignoring names and index; a null
            // field on this instance throws NullPointerException.
            return this.bankMsb.equals(comparator.bankMsb) && this.bankLsb.equals(comparator.bankLsb) && this.prog.equals(comparator.prog);
        }
    }

    public static Instrument findInstrument(List<ToneCategory> list, String bankMsb, String bankLsb, String prog) {
        for (ToneCategory category : list) {
            for (Instrument instrument : category.list) {
                // The first match in category order and then instrument order wins; if nothing
                // matches, the method returns null.
                if (instrument.prog.equals(prog) &&
                        instrument.bankMsb.equals(bankMsb) && instrument.bankLsb.equals(bankLsb)) {
                    return instrument;
                }
            }
        }
        return null;
    }
}
