// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): base of message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
