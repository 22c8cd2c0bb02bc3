package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.entity.Login;
import com.elvovio.sccd.user.entity.UserFaceVerify;
import com.elvovio.sccd.user.repository.UserRepository;
import com.elvovio.sccd.user.utils.SpUtils;

import io.reactivex.Observable;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The backend stand-in does each call's work, seen through the app's own UserRepository. */
public class ApiTest extends AppTestBase {
    /** A listed citizen with a kept face that only this test registers. */
    private static final String CITIZEN = "420106199309090093";

    @Test
    public void serverChecksAccountsTokensAndFaces() throws Exception {
        UserRepository repository = new UserRepository();
        // freshProcess cleared the stored preferences, so no token is held and the user-info call
        // fails with its login message.
        assertEquals("登录已失效，请重新登录", error(repository.getUserInfo()));
        // Logging in before registering is refused.
        assertEquals("该账号尚未注册", error(repository.login(CITIZEN, "secret1")));
        // Registration itself returns a Login carrying a non-empty token.
        Login registered = (Login) reply(repository.register(CITIZEN, "13800000093", "secret1", ""));
        assertFalse(registered.getToken().isEmpty());
        assertEquals("该身份证号码已注册", error(repository.register(CITIZEN, "13800000093", "secret2", "")));
        assertEquals("密码错误", error(repository.login(CITIZEN, "secret2")));
        Login login = (Login) reply(repository.login(CITIZEN, "secret1"));
        // Each login returns a token different from the one registration returned.
        assertNotEquals(registered.getToken(), login.getToken());
        assertEquals(2, login.getPhone());

        // The face calls below run after this login's token is saved in the "user" preferences,
        // the same place loginByCard reads it from.
        SpUtils.getInstance("user").putString("token", login.getToken());
        File kept = new File("stubs/files/face-a.png");
        BufferedImage image = ImageIO.read(kept);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Inverting all 32 ARGB bits gives a different picture of the same size; for
                // example 0xFF000000 becomes 0x00FFFFFF.
                image.setRGB(x, y, ~image.getRGB(x, y));
            }
        }
        File other = File.createTempFile("other-face", ".png");
        other.deleteOnExit();
        ImageIO.write(image, "png", other);
        // Status 0 for the kept face itself and 1 for its inverted copy.
        assertEquals(0, ((UserFaceVerify) reply(repository.verifyFace(kept))).getStatus());
        assertEquals(1, ((UserFaceVerify) reply(repository.verifyFace(other))).getStatus());
        // Resetting the password with the non-matching face is refused with the comparison
        // message.
        assertEquals("人脸比对失败，请重试！", error(repository.resetPwdWithFace(CITIZEN, other)));
    }

    private static Object reply(Observable<?> call) {
        // A one-slot array lets the lambdas store their result. An error is stored like a value,
        // so callers tell them apart by casting.
        Object[] result = new Object[1];
        call.subscribe(value -> result[0] = value, e -> result[0] = e);
        // If the call neither emits nor fails, waitUntil fails the test after 15 seconds.
        waitUntil("the server's reply", () -> result[0] != null);
        return result[0];
    }

    private static String error(Observable<?> call) {
        // A call that succeeds makes this cast throw ClassCastException.
        return ((Throwable) reply(call)).getMessage();
    }
}
