// Stand-in for BoomMenu's com.nightonke.boommenu.Types (library not served here): the kinds init() takes.
package com.nightonke.boommenu;

public class Types {
    public enum BoomType { PARABOLA }

    public enum ButtonType { CIRCLE }

    public enum PlaceType { CIRCLE_3_1 }

    /** The app names no ease (it passes null). */
    public enum EaseType { }
}
