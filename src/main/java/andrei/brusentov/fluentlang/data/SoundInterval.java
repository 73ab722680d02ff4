/*
 * A fixed span of audio with an optional text line. Its length is End - Start, in the units of the
 * parsed timestamps. HasText is false for both null and empty text.
 */
package andrei.brusentov.fluentlang.data;

public class SoundInterval {
    public final int Start;
    public final int End;
    public final String Text;
    public SoundInterval(int start, int end, String text) {
        this.Start = start;
        this.End = end;
        this.Text = text;
    }

    public boolean HasText() {
        return Text != null && Text.length() > 0;
    }

    public int GetLength() {
        return End - Start;
    }
}
