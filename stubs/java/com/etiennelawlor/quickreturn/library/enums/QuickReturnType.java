// Stand-in for the QuickReturn library (not served): which bars slide away while a list scrolls.
package com.etiennelawlor.quickreturn.library.enums;

public enum QuickReturnType {
    HEADER, FOOTER, BOTH, TWITTER
}
