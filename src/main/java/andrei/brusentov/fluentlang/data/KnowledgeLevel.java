/*
 * Knowledge level keys that Pack.FilterByKnoledgeLevel matches against Track.KnowlLevel.
 */
package andrei.brusentov.fluentlang.data;

public class KnowledgeLevel {
    public static String Elementary = "elementary";
    public static String Intermediate = "intermediate";
    public static String Advanced = "advanced";
}
