/*
 * Pairs a card type code with the reflective Type used to parse that card. Each constant gets its
 * Type from an anonymous CMTypeToken subclass.
 */
package com.melvera.cardtemplate.bean;

import com.melvera.cmallmedialib.utils.gson.reflect.CMTypeToken;

import java.lang.reflect.Type;

public enum  CMCardTypeEnum {

    Card001("001",new CMTypeToken<CMCardTextType>(){}.getType()),
    ;

    private String text;
    private Type value;

    CMCardTypeEnum(String text, Type value){
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public Type getValue() {
        return value;
    }

    /**
     * Scans the constants in order and returns the first one whose code equals text. An unknown or
     * null code returns null.
     */
    public static CMCardTypeEnum getByText(String text){
        CMCardTypeEnum cmcte = null;
        for (CMCardTypeEnum cte : CMCardTypeEnum.values()){
            if (cte.getText().equals(text)) {
                cmcte = cte;
                break;
            }
        }
        return cmcte;
    }

}
