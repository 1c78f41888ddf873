/*
 * Serializable holder for one MMS part's id, name and file type.
 */
package com.cmic.aisms.data;

import java.io.Serializable;

public class ASMessagePartBean implements Serializable {

       public String PartId;
        public String PartName;
		public String partType;  // 彩信文件类型
}
