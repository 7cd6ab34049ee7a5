package model;

/**
 * ID 与一个标志的组合。
 */
public class IdFlagPair {

    // region (1) fields 域

    Long id;
    Boolean flag = false;

    // endregion

    // region (2) ctors 构造函数

    // 构造函数：使用 Id 和 Flag 各一个参数。
    public IdFlagPair(Long id, Boolean flag) {
        this.id = id;
        // A null argument replaces the default false, so getFlag() may return null.
        this.flag = flag;
    }

    // endregion

    // region (4) props 属性

    // ID
    public Long getId() { return id; }

    // 标志
    public Boolean getFlag() {
        return flag;
    }

    // endregion
}
