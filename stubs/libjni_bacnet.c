/*
 * Stand-in for the BACnet device's JNI library (libjni_bacnet.so).
 * It is not the device: it only answers BACnetDriver.MsgSendToBACnet as the
 * Java code expects, so that the bundle can start and its jobs can run here.
 *   1 data set    : prints the id and the length, returns the length
 *   2 mode set    : keeps send_data[0] as the mode, returns 1
 *   3 mode get    : writes the kept mode (0 = online at first) into recv_data[0], returns 1
 *   4 system info : leaves the buffer as it is, returns its length
 *   5 licence get : always 0 (no licence), returns 1
 *   6, 7, 8 reset : prints the id, returns 0
 *   other ids     : -1
 */
#include <stdio.h>
#include <jni.h>

static jbyte mode = 0;

JNIEXPORT jint JNICALL Java_belvinor_bacnet_system_BACnetDriver_MsgSendToBACnet(
	JNIEnv *env, jclass cls, jint command_type, jbyteArray send_data, jbyteArray recv_data)
{
	jbyte value;
	jint len;

	switch (command_type) {
	case 1:
		len = (send_data == NULL) ? 0 : (*env)->GetArrayLength(env, send_data);
		printf("stub device: id = %d length = %d\n", (int)command_type, (int)len);
		fflush(stdout);
		return len;
	case 2:
		(*env)->GetByteArrayRegion(env, send_data, 0, 1, &mode);
		return 1;
	case 3:
		(*env)->SetByteArrayRegion(env, recv_data, 0, 1, &mode);
		return 1;
	case 4:
		return (*env)->GetArrayLength(env, send_data);
	case 5:
		value = 0;
		(*env)->SetByteArrayRegion(env, recv_data, 0, 1, &value);
		return 1;
	case 6:
	case 7:
	case 8:
		printf("stub device: id = %d\n", (int)command_type);
		fflush(stdout);
		return 0;
	default:
		return -1;
	}
}
