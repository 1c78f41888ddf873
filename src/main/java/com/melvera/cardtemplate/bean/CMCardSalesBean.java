/*
 * Sales card made of one Sales record of title, image, content, style and link strings. It extends
 * the raw CMCardBase, so the inherited cardContent is typed as Object.
 */
package com.melvera.cardtemplate.bean;

import java.io.Serializable;

public class CMCardSalesBean extends CMCardBase implements Serializable{
    /**
     * sales : {"title":"","img":"","content":"","style":"","saleUrl":""}
     */

    public Sales sales;

    public class Sales implements Serializable {
        /**
         * title :
         * img :
         * content :
         * style :
         * saleUrl :
         */

        public String title;
        public String img;
        public String content;
        public String style;
        public String saleUrl;
    }
}
