package run;

import com.belvenor.jqgamesdk.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK demo: mvn -q test -Dtest=DemoRun -Dpress="showSplash login pay back". Not part of the suite. */
@RunWith(RobolectricTestRunner.class)
public class DemoRun extends ProgramRun {
    @Test
    public void run() {
        run(MainActivity.class);
    }
}
