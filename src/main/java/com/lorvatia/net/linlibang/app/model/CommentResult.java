package com.lorvatia.net.linlibang.app.model;

/**
 * The data of an answer that carries no fields of its own beside the shared ones (Base).
 */
public class CommentResult extends Base {
}
