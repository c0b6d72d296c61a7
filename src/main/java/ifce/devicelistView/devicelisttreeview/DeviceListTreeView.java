/*
 * Builds two device views from DeviceDB's device list. GetDeviceListView returns a TreeView with
 * each device and its features as children, while GetDeviceList returns a ListView of devices
 * whose rows are drawn by the cell factory that detailedView installs. The listView field picks
 * the row layout, and a row's Select image calls ShowDeviceDetails, which places that device's
 * info pane into detailsPane. SetFeatureViewPane and borderPane must be called before a device is
 * selected, because ShowDeviceDetails writes to detailsPane and hands borderPane to DeviceDB.
 */
package ifce.devicelistView.devicelisttreeview;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInterface;

import ifce.devicelistView.DeviceList;
import ifce.devicelistView.DeviceListNode;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.util.Callback;

public class DeviceListTreeView implements DeviceList, Initializable
{
	/**
	 * Created on the first GetDeviceListView call and reused; each call gives it a new root.
	 */
	private TreeView<DeviceListNode> treeViewDevices;
	/**
	 * Public so the info controller can filter its items; created on the first GetDeviceList call,
	 * which detailedView depends on.
	 */
	public ListView <DeviceInterface> productslistView;
	private AnchorPane FeatureViewPane;
	private AnchorPane detailsPane;
	private BorderPane borderPane;
	/**
	 * Value 0 gives picture cards with a horizontal divider; any other value gives compact
	 * one-line rows.
	 */
	public int listView=0;
	DropShadow dropShadow;
	
	/**
	 * The pane must be an AnchorPane, or the cast throws; ShowDeviceDetails fills it.
	 */
	public void SetFeatureViewPane(Parent Pane)
	{
	 detailsPane =	(AnchorPane)Pane;
	}
	
	/**
	 * The pane must be a BorderPane, or the cast throws.
	 */
	public void borderPane(Parent Pane)
	{
		borderPane = (BorderPane)Pane;
	}
	
	@Override
	public Parent GetDeviceListView()
	{
		// Creating the tree and its stylesheet only once keeps repeated calls from adding the
		// stylesheet again.
		if (treeViewDevices==null)
		{
			treeViewDevices=new TreeView<DeviceListNode>();
			
			treeViewDevices.getStylesheets().add(getClass().getResource("DeviceListTreeview.css").toExternalForm());
			treeViewDevices.getStyleClass().add("tree-devicelistview");
		}

		// A new hidden root holding a DummyNode replaces the previous tree contents on every call.
		TreeItem<DeviceListNode> root = new TreeItem<DeviceListNode>(new DummyNode());

		treeViewDevices.setShowRoot(false);
		
		treeViewDevices.setRoot(root);
		

		// populate device list
		try
		{
			// Devices and features are cast to DeviceListNode. An object that does not implement
			// it throws ClassCastException, which the catch below prints, leaving the tree filled
			// only up to that point.
			ObservableList<DeviceInterface> deviceList = DeviceDB.getInstance().getDeviceList();
			
			for (DeviceInterface device : deviceList)
			{
				TreeItem<DeviceListNode> deviceItem = new TreeItem<DeviceListNode>((DeviceListNode)device);
				root.getChildren().add(deviceItem);
				
				List<DeviceFeatureInterface> deviceFeatureList = device.GetDeviceFeatures();

				for (DeviceFeatureInterface feature : deviceFeatureList)
				{
					TreeItem<DeviceListNode> featureNode = new TreeItem<DeviceListNode>((DeviceListNode)feature);
					deviceItem.getChildren().add(featureNode);
				}
			}
		
		}
		catch (Exception e)
		{
			// Errors go to standard output, and the tree keeps whatever items were added before
			// the failure.
			e.printStackTrace(System.out);
		}

		// Device rows bind their text to the device-name property, so a rename shows at once.
		// Other branches unbind before setText, because JavaFX throws when a bound property is
		// set.
		treeViewDevices.setCellFactory(treeView -> new TreeCell<DeviceListNode>() {
            @Override
            public void updateItem(DeviceListNode node, boolean empty) {
                super.updateItem(node, empty);
                // Removing the disclosure arrow leaves expansion to the single-click handler
                // below.
                this.setDisclosureNode(null);

                if (empty) {
                	textProperty().unbind();
                    setText("");
                    setGraphic(null);
                } else {
                	ImageView iv = null;
                	
                	if (node.IsDevice())
                	{
                		textProperty().bind(node.GetDeviceInfo().getDeviceNameP());
                		iv = node.GetIv();
                	}
                	else if (node.IsFeature())
                	{
                        	textProperty().unbind();
                        	setText(node.GetFeatureName());
                        	iv = node.GetIv();
                	}
                	else
            		{
                		// Any node that is neither a device nor a feature aborts the cell update.
                		throw new IllegalArgumentException("UpdateDeviceList(): Invalid DeviceListNode object received");
            		}
                	
                	if (iv!=null)
                	{
	                	this.setGraphic(iv);
                	}
                }
            }
        });

		// A single click expands or collapses the selected item when it has children; leaves are
		// left alone.
		treeViewDevices.setOnMouseClicked(new EventHandler<MouseEvent>() {

			@Override
			public void handle(MouseEvent mouseEvent)
			{
				if (mouseEvent.getClickCount() == 1)
				{
					TreeItem<DeviceListNode> node = treeViewDevices.getSelectionModel().getSelectedItem();

					if (node != null)
					{
						if (!node.isLeaf())
						{
							if(node.isExpanded())
								node.setExpanded(false);
							else
								node.setExpanded(true);
						}
					}
				}
			}
		});

		// Only clearing the selection has an effect here: it empties detailsPane through
		// ShowDeviceDetails(null).
		treeViewDevices.getSelectionModel().selectedItemProperty()
				.addListener((observable, oldValue, newValue) -> {
					if (newValue == null)
					{
						ShowDeviceDetails(null);
					}
				});
		
		return treeViewDevices;
	}
	
	/**
	 * Reuses one ListView, clearing and re-adding every device, so repeated calls refresh in place
	 * and return the same object. Either listView value leads to detailedView, which reads
	 * listView itself when rows are built.
	 */
	public Parent GetDeviceList() {

		if (productslistView == null) {
			productslistView = new ListView<DeviceInterface>();
		}
		try {
			productslistView.getItems().clear();
			ObservableList<DeviceInterface> deviceList = DeviceDB.getInstance().getDeviceList();
			for (DeviceInterface device : deviceList) {
				productslistView.getItems().add(device);
			}

		} catch (Exception e) {
			// On failure the list keeps the devices added so far.
			e.printStackTrace(System.out);
		}
		
		if(listView == 0) {
			detailedView();
		}
		else {
			detailedView();
		}
		return productslistView;

	}
	/**
	 * Needs productslistView to exist, so GetDeviceList must have run first. The new cell factory
	 * makes every row rebuild its whole graphic on each update.
	 */
	public void detailedView() {
		productslistView.setCellFactory(new Callback<ListView<DeviceInterface>, ListCell<DeviceInterface>>() {
			private TextField[] textField;
			private Label[] labeledit;

			@Override
			public ListCell<DeviceInterface> call(ListView<DeviceInterface> view) {
				ListCell<DeviceInterface> configSetupCell = new ListCell<DeviceInterface>() {
					@Override
					protected void updateItem(DeviceInterface item, boolean empty) {
						super.updateItem(item, empty);
						// Empty or null rows clear their text and graphic, so a reused cell does
						// not show a stale device.
						if (!empty && item != null) {
							HBox hBox = new HBox();
							hBox.setPadding(new Insets(10));

							VBox vBox = new VBox();
							vBox.setPadding(new Insets(30));
							vBox.setSpacing(7);

							HBox righthBox = new HBox();
							
							textField = new TextField[productslistView.getItems().size()];

							// imageview
							ImageView imageview = new ImageView();
							// In card layout the picture is chosen by an exact match on the device
							// name; any other name leaves the image view empty.
							if (listView == 0) {
								imageview.setFitHeight(108);
								imageview.setFitWidth(160);
								if (item.GetDeviceInfo().getDeviceNameP().getValue()
										.equals("Saturn Spartan 6 FPGA Module")) {
									imageview.setImage(new Image(getClass().getResource("/ifce/graphics/saturn_1.PNG").toExternalForm()));
								} else if (item.GetDeviceInfo().getDeviceNameP().getValue()
										.equals("Neso Artix 7 FPGA Module")) {
									imageview.setImage(new Image(getClass().getResource("/ifce/graphics/neso.png").toExternalForm()));
								} else if (item.GetDeviceInfo().getDeviceNameP().getValue()
										.equals("Styx Zynq FPGA Module")) {
									imageview.setImage(new Image(getClass().getResource("/ifce/graphics/Styx.png").toExternalForm()));
								}else if (item.GetDeviceInfo().getDeviceNameP().getValue()
										.equals("Skoll Kintex 7 FPGA Module")) {
									imageview.setImage(new Image(getClass().getResource("/ifce/graphics/skoll.png").toExternalForm()));
								}else if (item.GetDeviceInfo().getDeviceNameP().getValue()
										.equals("Mimas Artix 7 FPGA Module")) {
									imageview.setImage(new Image(getClass().getResource("/ifce/graphics/MimasA7_2.png").toExternalForm()));
								}else if (item.GetDeviceInfo().getDeviceNameP().getValue()
										.equals("Narvi Spartan 7 FPGA Module")) {
									imageview.setImage(new Image(getClass().getResource("/ifce/graphics/narvi.png").toExternalForm()));
								}else if (item.GetDeviceInfo().getDeviceNameP().getValue()
										.equals("Proteus Kintex 7 FPGA Module")) {
									imageview.setImage(new Image(getClass().getResource("/ifce/graphics/proteus.png").toExternalForm()));
								}
								
							}
							// LeftSide
							Label ioNamelabel = null;
							ioNamelabel = new Label(item.GetDeviceInfo().getDeviceName());
							ioNamelabel.setMaxWidth(350);
							ioNamelabel.setMinWidth(350);
							ioNamelabel.getStyleClass().add("Neso-Artix-7-FPGA-Module");
							Line dividerLine = null;
							// Card layout uses a horizontal rule under the name. Compact layout
							// uses a 50-unit line from -100 to -50, rotated 90 degrees into a
							// vertical separator, with the name padded 30 on the left.
							if (listView == 0) {
								dividerLine = new Line(-100, 0, 250, 0);
								dividerLine.setStroke(Color.GAINSBORO);
							} else {
								ioNamelabel.setPadding(new Insets(0, 0, 0, 30));
								dividerLine = new Line(-100, 0, -50, 0);
								dividerLine.setStroke(Color.GAINSBORO);
								dividerLine.setRotate(90);
							}

							Label detailsLabel = null;
							// For example, this reads "Serial Number: X | Memory: Y" with the
							// device's values.
							detailsLabel = new Label("Serial Number: " + item.GetDeviceInfo().getSerialNumber()
										+ " | Memory: "+ item.GetDeviceInfo().getMemory() );
							detailsLabel.setMinWidth(337);
							detailsLabel.setMaxWidth(337);
							detailsLabel.setMinHeight(19);
							detailsLabel.setMaxHeight(19);
							detailsLabel
									.getStyleClass().add("FPGA-Device-XCSS18283-Memory-2GB-DDR3-Header");
							// In compact layout vBox stays empty, and these labels go straight
							// into the row's HBox further down.
							if (listView == 0) {
								vBox.getChildren().addAll(ioNamelabel, dividerLine, detailsLabel);
							}
							
							// Rightside
							ImageView selectimageview = new ImageView();
							selectimageview.setFitHeight(40);
							selectimageview.setFitWidth(150);
							selectimageview.setImage(new Image(getClass().getResource("/ifce/graphics/Select Button.png").toExternalForm()));

							// The index is read at click time because a cell is reused for other
							// rows. The device is taken from the list's current items, so a
							// filtered list still resolves correctly.
							selectimageview.setOnMouseClicked(event -> {
								int index = getIndex();
								DeviceInterface newValue = productslistView.getItems().get(index);
								ShowDeviceDetails(newValue);
							});
							righthBox.getChildren().addAll(selectimageview);
							righthBox.setAlignment(Pos.CENTER_RIGHT);
							HBox.setHgrow(righthBox, Priority.ALWAYS);
							// For the "No Device Found" placeholder, only the name stays visible;
							// hidden nodes still take up layout space.
							if (item.GetDeviceInfo().getDeviceName().equals("No Device Found")) {
								imageview.setFitWidth(220);
								imageview.setVisible(false);
								selectimageview.setVisible(false);
								dividerLine.setVisible(false);
								detailsLabel.setVisible(false);
							}

							// Card rows show the picture, the text column and the button; compact
							// rows place name, separator, details and button side by side.
							if (listView == 0) {
								hBox.getChildren().addAll(imageview, vBox, righthBox);
								hBox.setPadding(new Insets(0, 40, 0, 10));
							} else {
								hBox.getChildren().addAll(ioNamelabel, dividerLine, detailsLabel, righthBox);
								hBox.setPadding(new Insets(10, 30, 10, 10));
							}
							hBox.setAlignment(Pos.CENTER_LEFT);
							setStyle("-fx-border-color: #e9ebed;");
							setGraphic(hBox);
						} else {
							setText(null);
							setGraphic(null);
						}
					}
				};
				return configSetupCell;
			}
		});
	}
	
	/**
	 * Always clears detailsPane first. Only a non-null device other than the "No Device Found"
	 * placeholder gets its info pane added, anchored to all four edges, and an exception while
	 * building that pane is printed and leaves the pane empty.
	 */
	private void ShowDeviceDetails( DeviceInterface node)
	{
		detailsPane.getChildren().clear();
	
		if (node!=null && !"No Device Found".equals(node.GetDeviceInfo().getDeviceName())) {
		    
			if (node!= null)
			{
				try
				{
					Parent view=node.GetDeviceInfoViewPane();
					
					detailsPane.getChildren().add(view);
					DeviceDB.getInstances().setBorderPane(borderPane);
					
					AnchorPane.setTopAnchor(view, 0.0);
					AnchorPane.setBottomAnchor(view, 0.0);
					AnchorPane.setLeftAnchor(view, 0.0);
					AnchorPane.setRightAnchor(view,0.0);
					
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		        
		} else {
		    detailsPane.getChildren().clear();
		}
		
	}
	
	@Override
	public void RefreshDeviceList()
	{
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0f);
		dropShadow.setOffsetX(1.0f);
		dropShadow.setColor(Color.web("#9055a2"));
		
	}

}
