package run;

import com.rennotix.sdk.PrivacyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel app: mvn -q test -Dtest=ChannelRun -Dpress="tv_agree init login back". Not part of the suite. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRun extends ProgramRun {
    @Test
    public void run() {
        run(PrivacyActivity.class);
    }
}
