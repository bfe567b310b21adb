/*
 * Copies older credentials into the program-lock stores. onStop copies a gesture password plus a
 * safety question and answer from the shared preferences file. onStart copies a six-digit text
 * password from ProLockPrefs and, when present, the same question and answer. Each path marks the
 * first program-lock visit as done, clears DataHelper, and writes the style, password and question
 * to both ProLockPrefs and DataHelper.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

//这个类的作用是让新增的程序加锁中能够兼容原先的两个密码功能（文字密码和图案密码）
public final class ProLockMigrator implements LifecycleCallback {
    /**
     * Name of the preferences file that holds the older password, question and answer.
     */
    private final String prefsName = "com.torrovik.mobileguard_preferences";

    public ProLockMigrator() {
    }

    @Override
    public final void onStop(Context context) {
        // Mode 0 is the same value as Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                this.prefsName, 0);
        String gesturePassword = sharedPreferences.getString(
                "priva_password_real", "");
        String question = sharedPreferences.getString("priva_problem", "");
        String answer = sharedPreferences.getString("priva_answer", "");
        // The concatenation tests that the answer or the question is non-empty. The gesture
        // password itself is not checked, so an empty one is copied as is.
        if (!TextUtils.isEmpty(answer + question)) {
            new DataHelper();
            ProLockPrefs.markFirstInProgramLockDone();
            // clearAll runs before the setters, so DataHelper ends up holding only the copied
            // values.
            DataHelper.clearAll();
            // Each store gets its own style code: 18 and 712 on this path, 33 and 713 on the text
            // path.
            ProLockPrefs.setUnlockStyle(18);
            DataHelper.setUnlockStyle(712);
            ProLockPrefs.setGesturePassword(gesturePassword);
            DataHelper.setPassword(gesturePassword);
            ProLockPrefs.setSafeQuestion(question);
            ProLockPrefs.setSafeAnswer(answer);
            DataHelper.setSafeQuestion(question);
            DataHelper.setSafeAnswer(answer);
        }
    }

    @Override
    public final void onStart(Context context) {
        String textPassword = ProLockPrefs.getCompatibleTextPassword();
        // Only a six-character value is copied, and parseInt must accept it before anything is
        // written. "123456" passes, "-12345" also passes, and "12a456" throws, which is caught and
        // printed.
        if (textPassword.length() == 6) {
            try {
                new DataHelper();
                int parsed = Integer.parseInt(textPassword);
                ProLockPrefs.markFirstInProgramLockDone();
                DataHelper.clearAll();
                ProLockPrefs.setUnlockStyle(33);
                DataHelper.setUnlockStyle(713);
                ProLockPrefs.setTextPassword(textPassword);
                DataHelper.setPassword(textPassword);
                SharedPreferences sharedPreferences = context
                        .getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
                String problem = sharedPreferences.getString("priva_problem", "");
                String answer = sharedPreferences.getString("priva_answer", "");
                // Same non-empty test as in onStop; the question and answer are copied only if one
                // of them is set.
                if (!TextUtils.isEmpty(answer + problem)) {
                    ProLockPrefs.setSafeQuestion(problem);
                    ProLockPrefs.setSafeAnswer(answer);
                    DataHelper.setSafeQuestion(problem);
                    DataHelper.setSafeAnswer(answer);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
