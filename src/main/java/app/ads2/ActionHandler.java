package app.ads2;

public class ActionHandler {
    public enum ActionType {
        ActionTypeError, ActionTypeBack, ActionTypeOne, ActionTypeTwo, ActionTypeThree, ActionTypeFour;
    }

    /**
     * Always throws a NullPointerException; callers must not reach this base implementation.
     */
    public void handleAction(ActionType actionType, Object o) {
        throw null;
    }
}
