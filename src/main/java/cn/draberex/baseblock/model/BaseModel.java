package cn.draberex.baseblock.model;

import java.io.Serializable;

/**
 * 所有数据模型的基类：可序列化，以便放进Bundle或存储
 */
public class BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
