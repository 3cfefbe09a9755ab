// Stand-in for the ID-card OCR SDK's R class: the message ids its decode thread and camera screen exchange.
package io.github.dltech21.iddetect;

public final class R {
    public static final class id {
        public static final int ocr_decode = 0x7f7f0001;
        public static final int ocr_quit = 0x7f7f0002;
        public static final int ocr_decoding = 0x7f7f0003;
        public static final int ocr_decode_succeeded = 0x7f7f0004;
        public static final int ocr_face_decode_failed = 0x7f7f0005;
        public static final int ocr_face_decode_move = 0x7f7f0006;
    }
}
