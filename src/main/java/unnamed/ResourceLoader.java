package unnamed;

import java.io.InputStream;

final class ResourceLoader {

    /**
     * The stream of a resource on the MIDlet's class path, or null when there is none.
     */
    static InputStream openStream(String name) {
        // Names start with "/", so they resolve from the root of the class path, not this package.
        return ResourceLoader.class.getResourceAsStream(name);
    }
}
