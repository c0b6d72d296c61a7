/*
 * Loads IfceDeviceInfoView.fxml from this class's package, gives its controller the shared border
 * pane, has it fill in the device list, and returns the loaded pane.
 */
package ifce.devicelist;

import javafx.fxml.FXMLLoader;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class IfceDeviceInfo
{
	BorderPane borderPane;
	
	public IfceDeviceInfo(BorderPane borderPane)
	{
		this.borderPane	=	borderPane;
	}	
	
	public AnchorPane GetFeatureViewPane() throws Exception
	{
		FXMLLoader loader=new FXMLLoader();
		
		loader.setLocation(getClass().getResource("IfceDeviceInfoView.fxml"));
		
		AnchorPane SaturnInfoView=loader.load();
		
		IfceDeviceInfoViewController Controller= loader.getController();
		// SetBorderPane must come before UpdateDeviceDetails, because that method passes the
		// stored border pane on to the device list and to DeviceDB.
		Controller.SetBorderPane(borderPane);
		Controller.UpdateDeviceDetails();
		return SaturnInfoView;
		
	}


}
