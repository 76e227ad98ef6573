import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.junit.Assert;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.Injected;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.util.MIDletResourceLoader;
import org.microemu.app.util.MIDletThread;

/**
 * Runs each test method on a fresh copy of the game's classes, loaded by MicroEmulator's MIDlet
 * class loader as the phone loads them, on a device started once. The loader's rewrite drops the
 * annotations, so methods are called by name.
 */
public class EmulatorRunner extends BlockJUnit4ClassRunner {
    static {
        Headless.main(new String[] { "--rms", "memory", "GameMidlet" });
        // The device sets its own MIDlet's loader on start; the tests' loaders come after it.
        for (int i = 0; i < 500 && MIDletResourceLoader.classLoader == null; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    public EmulatorRunner(Class testClass) throws InitializationError {
        super(testClass);
    }

    // The test object is made inside the emulator's loader, in methodInvoker.
    protected Object createTest() {
        return null;
    }

    protected Statement methodInvoker(final FrameworkMethod method, Object test) {
        return new Statement() {
            public void evaluate() throws Throwable {
                MIDletClassLoader loader = new MIDletClassLoader(EmulatorRunner.class.getClassLoader());
                loader.addURL(new File("target/classes").toURI().toURL());
                loader.addURL(new File("target/test-classes").toURI().toURL());
                loader.disableClassPreporcessing(Injected.class);
                loader.disableClassPreporcessing(Assert.class);
                loader.disableClassPreporcessing(MIDletThread.class);
                MIDletResourceLoader.classLoader = loader;
                Class testClass = loader.loadClass(method.getDeclaringClass().getName());
                try {
                    testClass.getMethod(method.getName()).invoke(testClass.newInstance());
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
    }
}
