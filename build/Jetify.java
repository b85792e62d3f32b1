/*
 * Build step (run by the pom in generate-sources): rewrites a library jar's android.support
 * references to androidx, as the Android Gradle plugin's jetifier does for old libraries,
 * with jetifier's own default mapping. Usage: java -cp <jetifier> Jetify.java <in.jar> <out.jar>
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        // Uses jetifier's bundled default mapping; KEEP_PREVIOUS keeps each input entry's
        // timestamp in the output jar.
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // args[0] is the input jar and args[1] the output jar; with fewer arguments this throws
        // ArrayIndexOutOfBoundsException.
        processor.transform2(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false, false);
    }
}
