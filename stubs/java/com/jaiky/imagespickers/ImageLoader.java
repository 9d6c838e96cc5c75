/* Stand-in for the ImagesPickers library (com.jaiky.imagespickers), not served by any registry here: only the members this app calls. */
package com.jaiky.imagespickers;

/**
 * The image loader an ImageConfig is built with. The picker here is the system's own, which
 * shows the images itself, so nothing is asked of the loader.
 */
public interface ImageLoader {
}
