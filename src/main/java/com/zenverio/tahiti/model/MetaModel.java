/*
 * A generic response envelope that pairs a status block (code, message, timestamp and an oversea
 * flag) with a payload of type T. Fields are marked @Expose, so a Gson instance built to exclude
 * fields without that annotation still reads them.
 */
package com.zenverio.tahiti.model;

import com.google.gson.annotations.Expose;

public class MetaModel<T> {
    @Expose
    Meta meta;


    @Expose
    T data;

    public MetaModel() {
    }

    public Meta getMeta() {
        return meta;
    }

    public T getData() {
        return data;
    }


    /**
     * The code field is package-private and is read through getCode; the other fields are public.
     */
    public static class Meta {
        @Expose
        int code;
        @Expose
        public String message;
        @Expose
        public long timestamp;
        @Expose
        public boolean oversea;

        public Meta() {
        }

        public int getCode() {
            return code;
        }
    }
}
