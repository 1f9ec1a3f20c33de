/*
 * Presenter that validates a form: each given EditText must hold non-whitespace text, then, when
 * asked, each registered VerifyRule must pass. Both checks run in order, and the first failure is
 * reported and ends the check.
 */
package cn.ellafen.library.common.user;

import android.widget.EditText;

import cn.ellafen.library.presenters.MyBasePresenter;
import cn.ellafen.library.presenters.interfaces.MyBaseInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks inputs for emptiness, then the added rules in order.
 */
public class CommonInputVerifyPresenter<I extends CommonIBaseInputVerifyInterface, V extends MyBaseInterface> extends MyBasePresenter<V> {

    /**
     * A custom check; isPass decides, and the matching callback is called for each rule that gets
     * evaluated.
     */
    public interface VerifyRule {
        boolean isPass();

        void onPassRule();

        void onNotPassRule();
    }

    private final I verifyView;
    private final List<VerifyRule> rules = new ArrayList<>();

    public CommonInputVerifyPresenter(I verifyView) {
        this.verifyView = verifyView;
    }

    public void addVerifyRule(VerifyRule rule) {
        rules.add(rule);
    }

    /**
     * True when no input is blank and, if applyRules, every rule passes; stops at the first failure.
     */
    public boolean verifyInput(boolean applyRules, EditText[] inputs) {
        for (EditText input : inputs) {
            // Whitespace-only text trims to length 0 and counts as empty, e.g. "  ".
            if (input.getText().toString().trim().length() == 0) {
                verifyView.inputEmpty(input);
                return false;
            }
        }
        if (applyRules) {
            for (VerifyRule rule : rules) {
                if (!rule.isPass()) {
                    rule.onNotPassRule();
                    return false;
                }
                // A passing rule is told so before the next one runs; rules after a failure are
                // neither checked nor called.
                rule.onPassRule();
            }
        }
        // An empty input array with no rules also gives true.
        return true;
    }
}
