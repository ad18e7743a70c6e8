/*
 * Defines the contract shared by the environment checks. detect fills the code and message of a
 * Result, and getResult adds the tag and Type, so getResult must follow detect to give a complete
 * result. Result is Parcelable so it can travel in Android Parcels.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public interface Detector {

    void detect(Context context);

    Result getResult();

    enum Type{
        CORESDK,COREENV,OPTIONSDK
    }

    class Result implements Parcelable{
        public String  tag;
        public String  code;
        public String  message;
        public Type type;

        public static final Creator<Result> CREATOR = new Creator<Result>() {
            @Override
            public Result createFromParcel(Parcel source) {
                return new Result(source);
            }
            @Override
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };

        public Result(){}

        /**
         * Fields are read in the same order writeToParcel writes them (tag, code, message, then
         * the type name), so changing one side alone misaligns every later field.
         */
        public Result(Parcel in){
            tag = in.readString();
            code = in.readString();
            message = in.readString();
            // Enum.valueOf throws if the string read is null or is not the name of a Type
            // constant.
            type = Enum.valueOf(Type.class,in.readString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tag);
            dest.writeString(code);
            dest.writeString(message);
            // type must be non-null here or toString throws; each detector's getResult sets it.
            // Type does not override toString, so this writes the constant name that valueOf reads
            // back.
            dest.writeString(type.toString());
        }


        @Override
        public String toString(){
            return "tag:"+tag+" code:"+code+" message:"+message+" type:"+type;
        }
    }
}
