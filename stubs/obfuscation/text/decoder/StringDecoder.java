// Stand-in for the string obfuscator's runtime, which can't be had: it decodes nothing and
// returns each value as it is given.
package obfuscation.text.decoder;

public class StringDecoder {

    public String decode(String value, String key) {
        return value;
    }
}
