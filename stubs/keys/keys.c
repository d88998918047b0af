/*
 * Stand-in for the app's native library "keys": each native method hands out the address of its
 * service, Base64-encoded as the app expects. The addresses are those of the stand-in server in
 * stubs/server: the setting HESCO_API (an environment variable, ending in "/"; default
 * http://127.0.0.1:8080/) followed by the server's own path for that service.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring address(JNIEnv *env, const char *path) {
    static const char alphabet[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    const char *base = getenv("HESCO_API");
    char plain[1024], encoded[1400];
    size_t length, in, out = 0;

    if (base == NULL || *base == '\0') {
        base = "http://127.0.0.1:8080/";
    }
    snprintf(plain, sizeof plain, "%s%s", base, path);
    length = strlen(plain);
    for (in = 0; in < length; in += 3) {
        unsigned long group = (unsigned long) (unsigned char) plain[in] << 16;
        if (in + 1 < length) group |= (unsigned long) (unsigned char) plain[in + 1] << 8;
        if (in + 2 < length) group |= (unsigned char) plain[in + 2];
        encoded[out++] = alphabet[(group >> 18) & 63];
        encoded[out++] = alphabet[(group >> 12) & 63];
        encoded[out++] = in + 1 < length ? alphabet[(group >> 6) & 63] : '=';
        encoded[out++] = in + 2 < length ? alphabet[group & 63] : '=';
    }
    encoded[out] = '\0';
    return (*env)->NewStringUTF(env, encoded);
}

#define SERVICE(cls, method, path) \
    JNIEXPORT jstring JNICALL Java_pitc_com_hesco_consumerfacilitationapp_##cls##_##method(JNIEnv *env, jobject self) { \
        (void) self; \
        return address(env, path); \
    }

SERVICE(BackGroundTask, getCONSUMER_1INFO_1API_1LINK, "consumer?ref_no=")
SERVICE(BackGroundTask, getGALAXY_1API_1LINK, "feeder/live?feeder_code=")
SERVICE(BackGroundTask, getPlannedSchedule, "feeder/planned?feeder_code=")
SERVICE(BackGroundTask, getFeedersIntervals, "intervals?disco_code=")
SERVICE(Ref_1searchBy_1Act, getGAXLAXY_1LOADSHEDDING_1DATA, "feeder/live?feeder_code=")
SERVICE(Ref_1searchBy_1Act, getPlannedSchedule, "feeder/planned?feeder_code=")
SERVICE(Ref_1searchBy_1Act, getFeedersIntervals, "intervals?disco_code=")
SERVICE(Ref_1searchBy_1Act, getSearchFeeders, "feeder/search")
SERVICE(Ref_1LoadSheddingInfo, getFeederSearch, "feeder/search")
SERVICE(Ref_1BillingInfo, getPITC_1BILLING_1API_1LINK, "bill?ref_no=")
SERVICE(Ref_1BillingInfo, getPITC_1BILLING_1API_1LINK_1AGENT, "bill/agent?ref_no=")
SERVICE(Ref_1BillingInfo, getPITC_1DUPLICATEBILL_1LINK, "duplicate/")
SERVICE(Ref_1BillingInfo, getLESCO_1DUPLICATE_1BILL_1LINK, "duplicate/")
SERVICE(BillEstimatorActivity, getPITC_1BILL_1ESTIMATOR_1API_1LINK, "bill/estimate")
SERVICE(ComplainantInfoActivity, getCONSUMER_1INFO_1API_1LINK, "consumer?ref_no=")
SERVICE(ComplainantInfoActivity, getAPOLLO_1COMP_1REG_1API_1LINK, "complaint/register")
SERVICE(TrackComplaintAct, getAPOLLO_1COMP_1TRACK_1API_1LINK, "complaint/track?ticket_no=")
SERVICE(TrackingResponseActivity, getAPOLLO_1OTP_1API_1LINK, "complaint/otp")
SERVICE(OTP_1ComplaintReopen_1Activity, getAPOLLO_1COMP_1REOPENING_1API_1LINK, "complaint/reopen")
