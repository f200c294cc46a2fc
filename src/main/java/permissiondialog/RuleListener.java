package permissiondialog;

/**
 * What the agreement dialogs report: a tap on 《用户协议》 (oneClick) or 《隐私政策》 (twoClick),
 * and the agree and disagree buttons.
 */
public interface RuleListener {
    void oneClick();
    void twoClick();
    void agree();
    void against();
}
