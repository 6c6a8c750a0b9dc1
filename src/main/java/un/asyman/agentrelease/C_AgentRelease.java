package un.asyman.agentrelease;

/**
 * Event ids fired by the agent-release page's buttons.
 */
public interface C_AgentRelease {
	int GET_WAYBILLS = 3101;
	int SELECT_BL = 3102;
	int UNSELECT_BL = 3103;
}
