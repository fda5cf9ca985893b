// Stand-in for the Luban image compression library (not served by the registry): only what the code calls.
package top.zibin.luban;

public interface CompressionPredicate {
    /** false leaves the picture as it is. */
    boolean apply(String path);
}
