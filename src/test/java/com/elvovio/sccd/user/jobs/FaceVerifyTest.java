package com.elvovio.sccd.user.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.elvovio.sccd.user.AppTestBase;
import com.elvovio.sccd.user.R;
import com.elvovio.sccd.user.app.AppApplication;
import com.elvovio.sccd.user.ocr.scanner.ScannerView;
import com.elvovio.sccd.user.ui.faceverify.FaceDetectExpActivity;
import com.elvovio.sccd.user.ui.faceverify.FaceOnlineVerifyActivity;
import com.elvovio.sccd.user.ui.faceverify.FaceResultActivity;
import com.elvovio.sccd.user.ui.faceverify.OfflineFaceLivenessActivity;
import com.elvovio.sccd.user.ui.faceverify.RequestGatherVerify_Activity;
import com.elvovio.sccd.user.ui.main.MainActivity;
import com.elvovio.sccd.user.ui.ocr.IdCardCameraActivity;
import com.elvovio.sccd.user.utils.EncodeUtils;
import com.elvovio.sccd.user.utils.SpUtils;
import com.elvovio.sccd.user.widget.VerifyInfoDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.BackendServer;

/** Periodic face verification, manual review and the card scanner, behind the face SDK's licence check. */
public class FaceVerifyTest extends AppTestBase {
    /** No kept face: face status 0 (face/register keeps one). */
    private static final String NEW_FACE = "130102198801150071";
    /** Kept face stubs/files/face-a.png: face status 2. */
    private static final String KEPT_FACE = "370102199107080081";

    /**
     * Static, so the two pictures are built on the first run of device() and then reused.
     */
    private static byte[] face, otherFace;

    @Before
    public void device() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512L << 20 is 536,870,912 bytes, that is 512 MiB of available memory reported by the
        // shadowed ActivityManager.
        memory.availMem = 512L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        if (face == null) {
            face = Files.readAllBytes(Paths.get("stubs/files/face-a.png"));
            BufferedImage img = ImageIO.read(new File("stubs/files/face-a.png"));
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    // Inverts every ARGB bit, giving a same-sized picture that must not match
                    // face-a.png.
                    img.setRGB(x, y, ~img.getRGB(x, y));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            otherFace = out.toByteArray();
        }
    }

    /** The device's captures, keyed "x_y_score": the best-scored one is the picture, a worse one the other. */
    private static HashMap<String, ImageInfo> shots(byte[] best) {
        HashMap<String, ImageInfo> map = new HashMap<>();
        // The key's last part is the score: 0.95 holds best, 0.40 holds the other picture. best ==
        // face compares references, so passing face puts otherFace second and any other array puts
        // face second.
        map.put("1_1_0.95", new ImageInfo(Base64.getEncoder().encodeToString(best)));
        map.put("2_2_0.40", new ImageInfo(Base64.getEncoder().encodeToString(best == face ? otherFace : face)));
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // T is inferred from the caller's variable; if the started class differs, a
        // ClassCastException follows at the assignment.
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** The OCR camera (stand-in) takes the photo; the card's fields lie beside it as the card recogniser reads them. */
    private static void shoot(Activity from, byte[] photo, String cardNumber) throws Exception {
        // waitStarted reads started intents until it finds the camera's, so intents before it are
        // dropped.
        Intent request = waitStarted(CameraActivity.class);
        String path = request.getStringExtra("outputFilePath");
        // With a null cardNumber no field file is written, as for a portrait photo that is no
        // card.
        if (cardNumber != null) {
            Files.write(Paths.get(path + ".json"), new JSONObject().put("num", cardNumber).put("name", "赵敏")
                    .put("addr", "河北省石家庄市").toString().getBytes(StandardCharsets.UTF_8));
        }
        CameraActivity camera = open(request);
        // onPictureTaken writes the photo and sets the camera's result; receiveResult then hands
        // that result to the calling screen, since Robolectric does not deliver it on its own.
        camera.onPictureTaken(photo);
        shadowOf(from).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    private static void dialogButton(String content, int button) {
        // isShowing matters because the latest dialog may be an older one that was already
        // dismissed; the wait passes only once a showing dialog holds the text.
        waitUntil(content, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), content) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static MainActivity main(String card) {
        // Logging in first means MainActivity starts with a token. Its notice dialog is dismissed
        // so that later waits in dialogButton see only newer dialogs.
        loginByCard(card);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the user-info notice", () -> ShadowDialog.getLatestDialog() instanceof VerifyInfoDialog);
        ShadowDialog.getLatestDialog().dismiss();
        return main;
    }

    private static TextView resultOf(Intent intent, String expected) throws Exception {
        // The result text is filled in after the server replies; once it matches, the next-time
        // view is returned for the caller to check.
        FaceResultActivity result = open(intent);
        TextView info = result.findViewById(R.id.mResultInfo);
        waitUntil(expected, () -> expected.contentEquals(info.getText()));
        return result.findViewById(R.id.mNextTime);
    }

    @Test
    public void statusZeroCardThenLivenessThenDetectionRegistersTheFace() throws Exception {
        MainActivity main = main(NEW_FACE);
        // lastClickTime is a static field that survives earlier tests in the same process; it is
        // zeroed before the button click.
        Field last = EncodeUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        main.findViewById(R.id.validate_btn).performClick();
        // The button alone ends in this toast, so the flow is then started by calling
        // checkFaceStatus() directly.
        assertEquals("活体检测初始化失败，请重试！", ShadowToast.getTextOfLatestToast());
        main.checkFaceStatus();
        // The first scan reads another card number than the logged-in one, so the mismatch dialog
        // appears and is closed.
        shoot(main, face, "110101199003070011");
        dialogButton("身份证号码与本人不符，请重新录入!", R.id.submit);
        // Passes only if the app accepts the logged-in number with a trailing space.
        shoot(main, face, NEW_FACE + " ");
        dialogButton(main.getString(R.string.placeverifyuser), R.id.submit);
        // The scanned address is saved in the "user" preferences.
        assertEquals("河北省石家庄市", SpUtils.getInstance("user").getString("address"));

        Intent liveness = waitStarted(OfflineFaceLivenessActivity.class);
        // No face is kept for this card, so the liveness step is started without the server
        // comparison and with tip 3.
        assertFalse(liveness.getBooleanExtra("hasServer", true));
        assertEquals(3, liveness.getIntExtra("tip", 0));
        // The two card paths must be separate files, and the user's card picture must be
        // non-empty.
        assertNotEquals(liveness.getStringExtra("cardPath"), liveness.getStringExtra("userCardPath"));
        assertTrue(new File(liveness.getStringExtra("userCardPath")).length() > 0);
        OfflineFaceLivenessActivity live = open(liveness);
        // A completed liveness check starts detection and finishes the liveness screen.
        live.onLivenessCompletion(FaceStatusNewEnum.OK, "ok", shots(face), shots(face), 2);
        FaceDetectExpActivity detect = open(waitStarted(FaceDetectExpActivity.class));
        assertTrue(live.isFinishing());
        detect.onDetectCompletion(FaceStatusNewEnum.OK, "ok", shots(face), shots(face));
        // Detection with the matching face succeeds; per the field comment, this is where the face
        // becomes kept.
        resultOf(waitStarted(FaceResultActivity.class), "身份验证成功");

        main.checkFaceStatus();
        // After that success, a second status check starts liveness with hasServer true.
        assertTrue(waitStarted(OfflineFaceLivenessActivity.class).getBooleanExtra("hasServer", false));
    }

    @Test
    public void detectionFailuresOfferRetryThenManualReview() throws Exception {
        loginByCard(KEPT_FACE);
        Context app = RuntimeEnvironment.getApplication();
        File broken = new File(app.getFilesDir(), "broken.jpg");
        // A file that cannot be read as a picture stands in for both card paths.
        Files.write(broken.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(app, FaceDetectExpActivity.class).putExtra("idNumber", KEPT_FACE)
                .putExtra("cardPath", broken.getPath()).putExtra("userCardPath", broken.getPath()).putExtra("tip", 3);
        FaceDetectExpActivity detect = open(intent);
        detect.onDetectCompletion(FaceStatusNewEnum.OK, "ok", shots(face), shots(face));
        dialogButton("无法识别身份证上的用户图像，请重新扫描身份证完成认证！", R.id.submit);
        // The failed read deletes the file and closes the detection screen.
        assertFalse(broken.exists());
        assertTrue(detect.isFinishing());

        File card = new File(app.getFilesDir(), "card.png");
        Files.write(card.toPath(), face);
        detect = open(intent.putExtra("cardPath", card.getPath()).putExtra("userCardPath", card.getPath()));
        // The first two mismatches (i = 1 and 2) each raise the retry dialog, store the attempt
        // count in verNumber and keep the screen open.
        for (int i = 1; i < 3; i++) {
            detect.onDetectCompletion(FaceStatusNewEnum.OK, "ok", shots(otherFace), shots(otherFace));
            dialogButton("验证失败，请确保是认证本人，光线充足，无抖动。", R.id.submit);
            assertEquals(i, SpUtils.getInstance("user").getInt("verNumber", 0));
            assertFalse(detect.isFinishing());
        }
        // The server's review count is taken before the third failure, which leads to manual
        // review instead of a retry.
        int before = BackendServer.artificialCount();
        detect.onDetectCompletion(FaceStatusNewEnum.OK, "ok", shots(otherFace), shots(otherFace));
        Intent review = waitStarted(RequestGatherVerify_Activity.class);
        assertEquals(card.getPath(), review.getStringExtra("cardFrontFilePath"));

        RequestGatherVerify_Activity gather = open(review);
        gather.findViewById(R.id.mUserHeader).performClick();
        // The portrait for review is shot without a field file.
        shoot(gather, face, null);
        click(gather, "提交审核");
        // Exactly one review request must reach the server.
        waitUntil("the review request", () -> BackendServer.artificialCount() == before + 1);
        waitUntil("the review notice", () -> byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "已经帮您提交人工审核，3个工作日内请在“用户管理”中查询认证结果") != null);
    }

    @Test
    public void statusTwoLivenessVerifiesAgainstTheKeptFace() throws Exception {
        MainActivity main = main(KEPT_FACE);
        main.checkFaceStatus();
        Intent liveness = waitStarted(OfflineFaceLivenessActivity.class);
        // KEPT_FACE already has a kept face, so liveness starts with hasServer true.
        assertTrue(liveness.getBooleanExtra("hasServer", false));
        OfflineFaceLivenessActivity live = open(liveness);
        live.onLivenessCompletion(FaceStatusNewEnum.OK, "ok", shots(face), shots(face), 2);
        Intent result = waitStarted(FaceResultActivity.class);
        assertEquals(KEPT_FACE, result.getStringExtra("idNumber"));
        assertEquals("下期认证时间：2025-07-01", resultOf(result, "身份验证成功").getText().toString());

        // Fewer known action codes than the number asked for: the known ones are all taken.
        live = open(new Intent(liveness).putExtra("action", "2,9").putExtra("number", 3));
        // Of "2,9" only code 2 is known, so one liveness type is set even though three were asked
        // for.
        assertEquals(1, AppApplication.livenessTypes.size());
        // The inverted face fails against the kept one, and the result screen shows the current
        // period text instead of the next one.
        live.onLivenessCompletion(FaceStatusNewEnum.OK, "ok", shots(otherFace), shots(otherFace), 2);
        assertEquals("本期认证时间：2025-01-01至2025-06-30",
                resultOf(waitStarted(FaceResultActivity.class), "身份验证失败").getText().toString());
    }

    @Test
    public void onlineVerifyStartsLivenessAndForwardsItsPicture() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FaceOnlineVerifyActivity.class).putExtra("idNumber", KEPT_FACE)
                .putExtra("action", "1,2").putExtra("number", 2).putExtra("cardPath", "c.jpg").putExtra("tip", 2);
        // Runs the same flow with and without the server comparison; only the screen that follows
        // and its extras differ.
        for (boolean hasServer : new boolean[] {true, false}) {
            FaceOnlineVerifyActivity online = open(new Intent(intent).putExtra("hasServer", hasServer));
            // The online screen starts liveness for a result, passing the action string on
            // unchanged.
            Intent liveness = shadowOf(online).getNextStartedActivityForResult().intent;
            assertEquals("1,2", liveness.getStringExtra("action"));
            OfflineFaceLivenessActivity live = open(liveness);
            // Gives the liveness screen a caller, as startActivityForResult would have.
            shadowOf(live).setCallingActivity(online.getComponentName());
            live.onLivenessCompletion(FaceStatusNewEnum.OK, "ok", shots(face), shots(face), 2);
            assertTrue(live.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(live).getResultCode());
            // The result intent carries the path of the best capture, which must be a non-empty
            // file.
            String best = shadowOf(live).getResultIntent().getStringExtra("best_image_path");
            assertTrue(new File(best).length() > 0);
            shadowOf(online).receiveResult(liveness, Activity.RESULT_OK, shadowOf(live).getResultIntent());
            // With hasServer the picture goes straight to the result screen as filePath; without
            // it, detection gets the card path and no filePath.
            Intent next = waitStarted(hasServer ? FaceResultActivity.class : FaceDetectExpActivity.class);
            assertEquals(hasServer ? best : null, next.getStringExtra("filePath"));
            assertEquals(hasServer ? null : "c.jpg", next.getStringExtra("cardPath"));
            assertTrue(online.isFinishing());
        }
        FaceOnlineVerifyActivity online = open(intent);
        // A RESULT_OK with an empty intent carries no picture path, which ends in the toast and
        // closes the screen.
        shadowOf(online).receiveResult(shadowOf(online).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("离线活体图片没找到", ShadowToast.getTextOfLatestToast());
        assertTrue(online.isFinishing());
    }

    @Test
    public void cardScannerReturnsTheRecognisedCard() throws Exception {
        // Registers camera 0 so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        IdCardCameraActivity activity = Robolectric.buildActivity(IdCardCameraActivity.class).setup().get();
        ScannerView scanner = activity.findViewById(R.id.mScannerView);
        // The scanner has two children once the preview is set up; the first is the SurfaceView.
        waitUntil("the preview", () -> scanner.getChildCount() == 2);
        SurfaceView preview = (SurfaceView) scanner.getChildAt(0);
        SurfaceHolder holder = preview.getHolder();
        // Robolectric creates no surface on its own, so each registered callback is told the
        // surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The Camera sits in ScannerView's private cameraWrapper, which is reached by reflection
        // to drive its preview callback.
        Field wrapper = ScannerView.class.getDeclaredField("cameraWrapper");
        wrapper.setAccessible(true);
        Object cameraWrapper = wrapper.get(scanner);
        Field cameraField = cameraWrapper.getClass().getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(cameraWrapper);

        // The preview frame's bytes are the card's fields as JSON text.
        shadowOf(camera).invokePreviewCallback(("{\"num\":\"" + KEPT_FACE + "\",\"name\":\"孙磊\",\"addr\":\"济南\"}")
                .getBytes(StandardCharsets.UTF_8));
        waitUntil("the card", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject card = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("OCRResult"));
        assertEquals(KEPT_FACE, card.getString("num"));
        // The returned result adds the type field, which must be "1".
        assertEquals("1", card.getString("type"));
    }
}
