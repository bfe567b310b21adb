// Stand-in for the phone's runtime loading the code of an APK that is not installed
// (dalvik.system.DexClassLoader, as the plugin loader uses it), which Robolectric (the app's host)
// leaves out: the JVM plays the runtime there, so an APK's code is the JVM's class files, which
// this loads from the APK file itself, after the parent loader. robolectric.properties installs it.
package phone;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

@Implements(BaseDexClassLoader.class)
public class ApkClassLoading {
    @RealObject
    private BaseDexClassLoader realObject;
    private URLClassLoader apk;

    @Implementation
    protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath, ClassLoader parent)
            throws MalformedURLException {
        Shadow.invokeConstructor(BaseDexClassLoader.class, realObject, from(String.class, dexPath),
                from(File.class, optimizedDirectory), from(String.class, librarySearchPath), from(ClassLoader.class, parent));
        String[] paths = dexPath.split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = new File(paths[i]).toURI().toURL();
        }
        apk = new URLClassLoader(urls, parent);
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (apk == null) {
            throw new ClassNotFoundException(name); // a loader of no APK file
        }
        return apk.loadClass(name);
    }
}
