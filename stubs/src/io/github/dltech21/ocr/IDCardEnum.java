// Stand-in for the ID-card OCR SDK's side enum: the side of the card the reader looks for.
package io.github.dltech21.ocr;

public enum IDCardEnum {
    FaceEmblem(0), NationalEmblem(1);

    private final int value;

    IDCardEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
