// Stand-in for the Unisound speech SDK's voice activity detector, which the recognizer's timeout event carries: no
// detection here (the stand-in engine hears no sound).
package cn.yunzhisheng.asr;

public class VAD {
}
