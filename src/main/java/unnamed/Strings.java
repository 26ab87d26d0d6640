/*
 * Routes every decode call through one StringDecoder instance created when the class loads.
 */
package unnamed;

import obfuscation.text.decoder.StringDecoder;

public final class Strings {
    private final static StringDecoder decoder
            = new StringDecoder();
    public static String decode(String value){
        return decoder.decode(value, "");
    }
}
