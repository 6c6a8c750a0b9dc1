package un.asyman.discharge;

/**
 * Event ids fired by the discharge page's buttons.
 */
public interface C_Discharge {
	int GET_WAYBILLS = 3111;
	int SELECT_BL = 3112;
	int UNSELECT_BL = 3113;
}
