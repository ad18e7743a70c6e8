/*
 * Holds one expression string and carries it across a Parcel as a single string.
 */
package com.alibaba.evo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * One condition of an experiment, as an expression text. Parcelable, so that
 * EVOExperimentConditions can write its list of them.
 */
@Keep
public class EVOExperimentCondition implements Parcelable {

    private String expression;

    public EVOExperimentCondition(String expression) {
        this.expression = expression;
    }

    /**
     * Reads the one string that writeToParcel writes, so the two must keep the same fields in the
     * same order.
     */
    protected EVOExperimentCondition(Parcel in) {
        this.expression = in.readString();
    }

    public String getExpression() {
        return expression;
    }

    /**
     * Parcel readers use this to rebuild conditions, also inside lists and arrays.
     */
    public static final Creator<EVOExperimentCondition> CREATOR = new Creator<EVOExperimentCondition>() {
        public EVOExperimentCondition createFromParcel(Parcel in) {
            return new EVOExperimentCondition(in);
        }

        public EVOExperimentCondition[] newArray(int size) {
            return new EVOExperimentCondition[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the condition holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(expression);
    }
}
