// Stand-in for GridPasswordView's PasswordType (com.jungly:gridpasswordview, JCenter only).
package com.jungly.gridpasswordview;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
