package unnamed;

/**
 * Sends an SMS (the carrier's traffic query) from the phone, as the module version's SIM dialog does.
 */
public final class SmsSender {
    public static void send(String content, String number) {
        SimSettingDialogs.sendSms(number, content);
    }
}
