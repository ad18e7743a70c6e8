/* Stand-in for the old template engine's expression function base (outside SDK): a function evaluated with its
   argument list and the binding's parameters; subclasses give the result. */
package com.taobao.android.dinamic.expression.parser;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public abstract class AbsDinamicDataParser {

    public Object evalWithArgs(List args, DinamicParams params) {
        return null;
    }
}
