package andrei.brusentov.fluentlang.data;

public class Const {
    /**
     * Fixed download locations for the version info and the pack.
     */
    public final static String VERSION_URL = "http://od.lk/4drr";
    public final static String PACK_URL = "http://od.lk/rdrr";
}
