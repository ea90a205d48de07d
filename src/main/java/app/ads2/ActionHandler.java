package app.ads2;

public interface ActionHandler {
    public enum ActionType {
        ActionTypeError, ActionTypeBack, ActionTypeOne, ActionTypeTwo, ActionTypeThree, ActionTypeFour;
    }

    /**
     * Called with the kind of action and its data.
     */
    public void handleAction(ActionType actionType, Object o);
}
