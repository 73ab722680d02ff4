/*
 * Two remote address constants, for the version and pack downloads.
 */
package andrei.brusentov.fluentlang.data;

public class Const {
    public final static String VERSION_URL = "https://od.lk/4drr";
    public final static String PACK_URL = "https://od.lk/rdrr";
}
