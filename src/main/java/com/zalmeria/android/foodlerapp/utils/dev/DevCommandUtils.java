/*
 * Treats search queries that start with a fixed, case-insensitive prefix as developer commands and
 * runs them instead of a normal search. exec strips the prefix, lowercases a copy of the rest and
 * dispatches on it. Server-switching and reset commands go through setServer, reset and exit: the
 * user is logged out, local server settings are cleared, and the splash screen is launched again.
 * Other commands open dialogs that route to internal URIs, order tracking or receipts. The track
 * command runs DevGetEnRouteCommand through the app's procedure executor and lists its results
 * after a built-in example order. The example and fake order methods build OrderSummary objects,
 * either in code or by parsing embedded JSON, so the tracking and receipt screens can be opened
 * without a real order.
 */
package com.zalmeria.android.foodlerapp.utils.dev;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.zalmeria.android.foodlerapp.api.zalmeria.Server;
import com.zalmeria.android.foodlerapp.api.zalmeria.ServerProvider;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.AbstractCommandProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderReceiptActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderTrackingActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences lint's VisibleForTests check for the whole type, so it raises no warnings anywhere in
 * these developer commands.
 */
@SuppressLint("VisibleForTests")
public enum  DevCommandUtils {
    ;//Non instantiable

    /**
     * isDevCommand compares this case-insensitively, and everything after it is the command text
     * that exec switches on.
     */
    private final static String PREFIX="app-";

    /**
     * Returns true only when the query starts with the prefix in any letter case and has at least
     * one character after it, so "APP-prod" matches while "app-" alone or "ap" does not. The query
     * must not be null, because its length is read first. The length test also runs before
     * substring, so a query shorter than the prefix never reaches a substring call that would
     * throw.
     */
    public static boolean isDevCommand(final String query) {
        return query.length()>PREFIX.length() && query.substring(0,PREFIX.length()).equalsIgnoreCase(PREFIX);
    }

    //Returns TRUE if the query is a dev command and we should NOT run a normal search or normal command
    public static boolean exec(final ZalmeriaActivity activity, final String query) {
        // Set inside the if condition and returned unchanged. Any prefixed query returns true,
        // including an unknown command that does nothing, so the caller skips the normal search
        // for all of them.
        boolean ret;

        if (ret=isDevCommand(query)) {
            // Keeps the original letter case: the switch lowercases a copy, but the default branch
            // tests and uses this unlowered text.
            final String cmd=query.substring(PREFIX.length());

            // Lowercasing with the activity's configured locale sends "APP-PROD" and "app-prod" to
            // the same case.
            switch (cmd.toLowerCase(activity.getResources().getConfiguration().locale)) {
                case "prod":
                    // setServer acts only when this differs from the current server; otherwise the
                    // command changes nothing and shows nothing.
                    setServer(activity, ServerProvider.productionServer());
                    break;
                case "dev":
                    // A new Server is built on every run and handed to setServer, which acts only
                    // when it is not equal to the current one.
                    setServer(activity, new Server("alpha.staging.example", true, true));
                    break;
                case "ip":
                    // Text field for the new host. Its contents are read only when the SET button
                    // is pressed.
                    final EditText serverQuery = new EditText(activity);
                    // The message shows the host currently in use, read when the dialog is built.
                    // SET is the only button the dialog offers.
                    final AlertDialog d = new AlertDialog.Builder(activity)
                        .setMessage("Current server is '" + ZalmeriaApplication.component(activity).serverProvider().currentServer().hostName + "'\n\nEnter new server below:\n")
                        .setView(serverQuery)
                        .setNeutralButton("SET", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Whitespace is trimmed before the blank check, so input made only
                                // of spaces ends in the empty-server message.
                                String server = serverQuery.getText().toString().trim();
                                if (StringUtils.isNotBlank(server)) {
                                    int port = 443;
                                    boolean secure = true;
                                    if (server.startsWith("http://")) {
                                        secure = false;
                                        port = 80;
                                    }
                                    server = server.replaceFirst("https?://", "");
                                    int portSep = server.indexOf(":");
                                    if (portSep>0) {
                                        try {
                                            // Everything after the colon must parse as an int. An
                                            // empty remainder such as "host:" also throws
                                            // NumberFormatException.
                                            port = Integer.parseInt(server.substring(portSep+1));
                                        } catch (NumberFormatException e) {
                                            // On a bad port the method returns before the host is
                                            // trimmed or setServer is called, so the current
                                            // server stays as it was.
                                            DialogUtil.showDialogWithOkButton(activity, "You must enter a numeric port after the colon");
                                            return;
                                        }
                                        // The host is cut at the colon only after the port parsed.
                                        server = server.substring(0, portSep);
                                    }
                                    // Goes through setServer, so entering a server equal to the
                                    // current one changes nothing and gives no feedback.
                                    setServer(activity, new Server(server, secure, true, port));
                                } else {
                                    DialogUtil.showDialogWithOkButton(activity, "You cannot enter an empty server");
                                }
                            }
                        })
                        .create();
                    // exec returns as soon as the dialog is shown; any server change happens later
                    // from the button callback.
                    d.show();

                    break;
                case "expire":
                    // Only the cookies are removed. Unlike reset, there is no logout, no settings
                    // wipe and no relaunch.
                    ZalmeriaApplication.component(activity).session().deleteCookies();
                    DialogUtil.showDialogWithOkButton(activity, "Session cookie deleted");
                    break;
                case "reset":
                    // Logs out, clears server settings and relaunches the splash screen, but keeps
                    // the current server.
                    resetAndExit(activity);
                    break;
                case "server":
                    // Shows only the host name; port and scheme are not displayed.
                    DialogUtil.showDialogWithOkButton(activity,"Current Server: "+ ZalmeriaApplication.component(activity).serverProvider().currentServer().hostName);
                    break;
                case "lu": {
                    UserPreferences preferences = ZalmeriaApplication.component(activity).preferences();
                    // Toggles the stored force flag: the new value is the inverse of what
                    // preferences report now, and the message below reflects that new value.
                    boolean isEnabled = !preferences.isLevelUpForceEnabled();

                    preferences.setsLevelUpForceEnabled(isEnabled);
                    String message = isEnabled ? "LevelUp enabled!" : "LevelUp disabled!";
                    DialogUtil.showDialogWithOkButton(activity, message);
                    // The splash screen is started right after the dialog is shown, without
                    // waiting for the user to press OK.
                    exit(activity);
                    break;
                }
                case "uri": {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                    builder.setTitle("Enter URI to launch");
                    final EditText input = new EditText(activity);

                    // Text input with the URI variation, which asks for a keyboard suited to
                    // typing URIs.
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                    input.setHint("URI");
                    builder.setView(input);
                    // The text is read only on OK and is not trimmed or checked for blanks before
                    // the route lookup.
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final String uri = input.getText().toString();
                            // Resolves the text against the app's internal routes; a null result
                            // means no route handles it.
                            final Router.Route route = IntentUtils.getInternalUriRoute(uri, true, null);
                            if (route==null) {
                                // Echoes the rejected text in a dialog that has a message but no
                                // buttons.
                                new AlertDialog.Builder(activity).setMessage("Unsupported zalmeria URI "+uri).show();
                            } else {
                                activity.startActivity(route.getLaunchIntent(activity));
                            }
                        }
                    });
                    // A null listener makes Cancel simply dismiss the dialog.
                    builder.setNegativeButton(android.R.string.cancel, null);

                    builder.show();
                    break;
                }
                case "track":

                    // An anonymous procedure that supplies DevGetEnRouteCommand and reports itself
                    // as read-only to AbstractCommandProcedure.
                    final AbstractCommandProcedure<DevGetEnRouteCommand.Orders> procedure = new AbstractCommandProcedure<DevGetEnRouteCommand.Orders>() {
                        @NonNull
                        @Override
                        public DevGetEnRouteCommand getProcedureCommand() {
                            // Each call returns a new command object.
                            return new DevGetEnRouteCommand();
                        }

                        @Override
                        protected boolean isReadOnlyOperation() {
                            return true;
                        }
                    };

                    // Registered before the procedure is handed to the executor. It runs only on
                    // success, so a failed request produces neither the toast nor the chooser from
                    // this code.
                    procedure.addListener(new OnProcedureSuccessListener<DevGetEnRouteCommand.Orders>() {
                        @Override
                        public void onProcedureSuccess(@NonNull DevGetEnRouteCommand.Orders response) {
                            final List<DevGetEnRouteCommand.Item> items = response.orders;
                            final List<String> list = new ArrayList<>();

                            // Index 0 is always the built-in example, so server orders take
                            // positions 1 onward and the click handler subtracts one to map back.
                            list.add("Example Order (EN_ROUTE)");

                            // A null list shows a toast, but the chooser still appears with only
                            // the example entry. An empty non-null list shows no toast and the
                            // same single-entry chooser.
                            if (items==null) {
                                Toast.makeText(activity, "No live trackable orders found", Toast.LENGTH_SHORT).show();
                            } else {
                                for (DevGetEnRouteCommand.Item i : items) {
                                    // Each row shows the id suffix from FidHelper and the tracking
                                    // status the server reported.
                                    list.add("Order #" + FidHelper.fidSuffix(i.id) + " ("+i.trackingStatus+")");
                                }
                            }

                            // Built inside the success callback because the rows depend on the
                            // response. The click handler indexes into the items list captured
                            // here.
                            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Choose an order");
                            builder.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Row 0 opens tracking with getFakeOrderSummary. A nonzero row
                                    // exists only when items was non-null, so items.get is reached
                                    // only with a real list.
                                    if (which==0) {
                                        activity.startActivity(OrderTrackingActivity.newTestIntent(getFakeOrderSummary(), SupportMapFragment.class));
                                    } else {
                                        // For example, with two server orders the chooser has
                                        // three rows, and tapping row 2 reads items.get(1), the
                                        // second order.
                                        final DevGetEnRouteCommand.Item item = items.get(which - 1);
                                        // Opens tracking from the order's id and the token the
                                        // server sent with it, not from a full summary.
                                        activity.startActivity(OrderTrackingActivity.newDevIntent(item.id, item.token));
                                    }
                                }
                            });
                            builder.show();
                        }
                    });
                    // Starts the request. exec returns before any response arrives, and the
                    // chooser appears later from the success listener.
                    ZalmeriaApplication.component(activity).procedureExecutor().execute(procedure);

                    break;
                case "receipt":{
                    // Two fixed entries: index 0 opens the solo example and any other index opens
                    // the group example.
                    final List<String> list = new ArrayList<>();

                    list.add("Example Solo Order");
                    list.add("Example Group Order");

                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Choose an order");
                    builder.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Each tap calls the example method again, so the receipt screen
                                // gets a newly parsed OrderSummary.
                                activity.startActivity(OrderReceiptActivity.newDevIntent(getExampleSoloReceiptOrderSummary()));
                            } else {
                                activity.startActivity(OrderReceiptActivity.newDevIntent(getExampleGroupReceiptOrderSummary()));
                            }
                        }
                    });
                    builder.show();

                    break;
                }
                default:
                    // Tests the unlowered command, so only an uppercase "R:" opens a restaurant.
                    // The Fid is built from the whole command, including "R:"; for example,
                    // "app-R:123" gives "R:123". Any other unknown command does nothing, but exec
                    // still returns true.
                    if (cmd.startsWith("R:")) {
                        activity.startActivity(new RestaurantActivity.RestaurantRoute(new Fid<Restaurant>(Restaurant.class, cmd)).getLaunchIntent(activity));
                    }
                    break;
            }
        }

        return ret;
    }

    /**
     * Does nothing at all, not even a relaunch, when newServer equals the current server.
     * Otherwise the order is fixed: reset runs its logout and settings wipe while the old server
     * is still current, then the new server is stored, then the splash screen is launched.
     */
    private static void setServer(final Context context, final Server newServer) {
        if (!newServer.equals(ZalmeriaApplication.component(context).serverProvider().currentServer())) {
            reset(context);

            ZalmeriaApplication.component(context).serverProvider().setCurrentServer(newServer);

            exit(context);
        }
    }

    /**
     * Performs the same reset and relaunch as setServer but leaves the current server in place.
     */
    private static void resetAndExit(final Context context) {
        reset(context);
        exit(context);
    }

    /**
     * Used by setServer and resetAndExit. It restarts nothing on its own, so both callers follow
     * it with exit.
     */
    private static void reset(final Context context) {
        ZalmeriaApplication.component(context).session().logOut();

        //Wipe out all local config
        ZalmeriaApplication.component(context).serverSettings().update(null);
    }

    /**
     * Starts the splash route as a new activity. Nothing here finishes the calling activity.
     */
    private static void exit(final Context context) {
        context.startActivity(new SplashActivity.SplashRoute().getLaunchIntent(context));
    }

    /**
     * Assembled in code rather than from JSON, and used for the first entry of the track chooser.
     * It describes an EN_ROUTE order with a driver location, a delivery address with coordinates,
     * an ETA and an empty user object. Each nested object is created before its fields are set.
     */
    public static OrderSummary getFakeOrderSummary() {
        final OrderSummary orderSummary = new OrderSummary();

        orderSummary.user=new OrderSummary.User();
        orderSummary.restaurant=new OrderSummary.Restaurant();
        orderSummary.restaurant.name="Uno Chicago Grill";
        orderSummary.delivery = new OrderSummary.Delivery();
        orderSummary.delivery.driver=new OrderSummary.Delivery.Driver();
        orderSummary.delivery.driver.firstName="Sam";
        // Set to the largest int, giving the driver location the longest validity window the field
        // can hold.
        orderSummary.delivery.driver.locValidSecs=Integer.MAX_VALUE;
        orderSummary.delivery.driver.loc=new OrderSummary.Location();
        orderSummary.delivery.driver.loc.lat=42.35631;
        orderSummary.delivery.driver.loc.lng=-71.068846;
        // Seven minutes, which is 420 seconds.
        orderSummary.delivery.etaInSecs=7*60;
        orderSummary.order=new OrderSummary.Order();
        orderSummary.order.id=new Fid<>(Order.class,1);
        // Stored as the enum constant's name string, because the model field is a String.
        orderSummary.order.trackingStatus= OrderSummary.Order.TrackingStatus.EN_ROUTE.name();
        orderSummary.order.deliveryAddress = new OrderSummary.AddressPhoneLocation();
        orderSummary.order.deliveryAddress.loc=new OrderSummary.Location();
        orderSummary.order.deliveryAddress.loc.lat=42.3602;
        orderSummary.order.deliveryAddress.loc.lng=-71.057951;
        orderSummary.order.deliveryAddress.address1="1 City Hall Square";
        orderSummary.order.deliveryAddress.city="Boston";
        orderSummary.order.deliveryAddress.state="MA";
        orderSummary.order.deliveryAddress.zip="02201";
        orderSummary.zalmeriaSmsNumber="200-555-6666";
        return orderSummary;
    }

    /**
     * Parses embedded JSON on every call into a solo delivery receipt with one participant, two
     * items, two charges and no group or special block.
     */
    public static OrderSummary getExampleSoloReceiptOrderSummary() {
        return JSONUtils.fromJson("{\n" +
                "    \"user\": {\n" +
                "        \"id\": \"U:424270788\"\n" +
                "    },\n" +
                "    \"order\": {\n" +
                "        \"id\": \"O:435378672\",\n" +
                "        \"type\": \"DELIVERY\",\n" +
                "        \"userPhone\": \"(617) 555-5555\",\n" +
                "        \"userComments\": \"Ring the first bell.\",\n" +
                "        \"deliveryAddress\": {\n" +
                "            \"address1\": \"1 City Hall Sq\",\n" +
                "            \"address2\": \"\",\n" +
                "            \"city\": \"Boston\",\n" +
                "            \"state\": \"MA\",\n" +
                "            \"zip\": \"02108\",\n" +
                "            \"country\": \"US\",\n" +
                "            \"phone\": \"(617) 555-5555\",\n" +
                "            \"phoneExt\": \"\",\n" +
                "            \"loc\": {\n" +
                "                \"lat\": 42.3603,\n" +
                "                \"lng\": -71.0580\n" +
                "            }\n" +
                "        },\n" +
                "        \"numItems\": 3,\n" +
                "        \"dueTotal\": 51.7,\n" +
                "        \"tip\": 1.25,\n" +
                "        \"summary\": \"Handmade Dumplings, Sesame Chicken, Chicken Satay\",\n" +
                "        \"submittedTime\": \"2015-04-24T13:15:35.889-0400\",\n" +
                "        \"receivedTime\": \"2015-04-24T13:16:14.698-0400\",\n" +
                "        \"expectedTime\": \"2015-04-24T14:20:00.000-0400\",\n" +
                "        \"deliveredTime\": \"2015-04-24T13:50:26.309-0400\",\n" +
                "        \"trackingStatus\": \"DELIVERED\",\n" +
                "        \"hasDetailedTracking\": true,\n" +
                "        \"charges\": [\n" +
                "            {\n" +
                "                \"description\": \"Restaurant Delivery Fee\",\n" +
                "                \"amount\": 8.99\n" +
                "            },\n" +
                "            {\n" +
                "                \"description\": \"MA Sales Tax (8%)\",\n" +
                "                \"amount\": 3.16\n" +
                "            }\n" +
                "        ],\n" +
                "        \"items\": [\n" +
                "            {\n" +
                "                \"id\": \"MIO:435378702\",\n" +
                "                \"name\": \"Handmade Dumplings\",\n" +
                "                \"itemId\": \"I:159240409\",\n" +
                "                \"quantity\": 1,\n" +
                "                \"detail\": \"Steamed;\u00A0with Shrimp\",\n" +
                "                \"price\": 12.05,\n" +
                "                \"available\": true\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": \"MIO:435378761\",\n" +
                "                \"name\": \"Sesame Chicken\",\n" +
                "                \"itemId\": \"I:392363381\",\n" +
                "                \"quantity\": 1,\n" +
                "                \"detail\": \"with Brown Rice\",\n" +
                "                \"price\": 18.25,\n" +
                "                \"available\": true\n" +
                "            }\n" +
                "        ],\n" +
                "        \"payment\": {\n" +
                "            \"isFullyPaidFor\": false,\n" +
                "            \"methods\": [\n" +
                "                {\n" +
                "                    \"details\": \"Cash\",\n" +
                "                    \"active\": true,\n" +
                "                    \"amount\": 51.7\n" +
                "                },\n" +
                "                {\n" +
                "                    \"details\": \"VISA (1234)\",\n" +
                "                    \"active\": true,\n" +
                "                    \"amount\": -3.00\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        \"totals\": {\n" +
                "            \"subTotal\": 39.55,\n" +
                "            \"due\": 51.7\n" +
                "        },\n" +
                "        \"participants\": [\n" +
                "            {\n" +
                "                \"label\": \"Jamie R\",\n" +
                "                \"isOwner\": true,\n" +
                "                \"isCurrentUser\": true,\n" +
                "                \"points\": {\n" +
                "                    \"total\": 202,\n" +
                "                    \"breakdown\": [\n" +
                "                        {\n" +
                "                            \"name\": \"Order Submitted\",\n" +
                "                            \"points\": 155\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"name\": \"Zalmeria Gold Bonus\",\n" +
                "                            \"points\": 47\n" +
                "                        }\n" +
                "                    ]\n" +
                "                }\n" +
                "            }\n" +
                "        ]\n" +
                "    },\n" +
                "    \"restaurant\": {\n" +
                "        \"id\": \"R:10733\",\n" +
                "        \"name\": \"P.F. Chang's\",\n" +
                "        \"phoneLabel\": \"Dashed\",\n" +
                "        \"phoneNumber\": \"(401) 555-0142\",\n" +
                "        \"address\": {\n" +
                "            \"address1\": \"100 Example St\",\n" +
                "            \"address2\": \"\",\n" +
                "            \"city\": \"Providence\",\n" +
                "            \"state\": \"RI\",\n" +
                "            \"zip\": \"02903\",\n" +
                "            \"country\": \"US\"\n" +
                "        },\n" +
                "        \"logoUrl\": \"/dyn/cbu/dyn-img/r/10733/207587873/3.jpg\",\n" +
                "        \"tz\": \"US/Eastern\"\n" +
                "    },\n" +
                "    \"zalmeriaSmsNumber\": \"(617) 555-0199\"\n" +
                "}", OrderSummary.class);
    }

    /**
     * Has the same shape as the solo example, plus a group block, an applied special with a
     * matching negative charge, and two participants. Items that carry forParticipantId are linked
     * to the participant with the same participantId; the others carry no such link. Like the solo
     * version, it parses the string again on every call.
     */
    public static OrderSummary getExampleGroupReceiptOrderSummary() {
        return JSONUtils.fromJson("{\n" +
                "    \"user\": {\n" +
                "        \"id\": \"U:408554997\"\n" +
                "    },\n" +
                "    \"order\": {\n" +
                "        \"id\": \"O:123\",\n" +
                "        \"type\": \"DELIVERY\",\n" +
                "        \"userPhone\": \"(617) 555-5555\",\n" +
                "        \"userComments\": \"\",\n" +
                "        \"deliveryAddress\": {\n" +
                "            \"address1\": \"1 City Hall Sq\",\n" +
                "            \"address2\": \"\",\n" +
                "            \"city\": \"Boston\",\n" +
                "            \"state\": \"MA\",\n" +
                "            \"zip\": \"02108\",\n" +
                "            \"country\": \"US\",\n" +
                "            \"phone\": \"(617) 555-5555\",\n" +
                "            \"phoneExt\": \"\",\n" +
                "            \"loc\": {\n" +
                "                \"lat\": 42.3603,\n" +
                "                \"lng\": -71.0580\n" +
                "            }\n" +
                "        },\n" +
                "        \"numItems\": 15,\n" +
                "        \"dueTotal\": 203.25,\n" +
                "        \"summary\": \"Burrito Especial, 2 x Burrito Grande, 9 x Beef Soup, 2 x Shrimp Soup, Nachos\",\n" +
                "        \"submittedTime\": \"2015-04-24T13:13:15.251-0400\",\n" +
                "        \"receivedTime\": \"2015-04-24T13:13:15.532-0400\",\n" +
                "        \"expectedTime\": \"2015-04-24T14:15:00.000-0400\",\n" +
                "        \"deliveredTime\": \"2015-04-24T13:16:46.604-0400\",\n" +
                "        \"trackingStatus\": \"DELIVERED\",\n" +
                "        \"hasDetailedTracking\": false,\n" +
                "        \"special\": {\n" +
                "            \"id\": \"S:398869961\",\n" +
                "            \"title\": \"15% off any order of $75 or more\",\n" +
                "            \"description\": \"15% off any order of $75 or more.\",\n" +
                "            \"instructions\": \"15% off any order of $75 or more.\",\n" +
                "            \"applied\": true,\n" +
                "            \"amount\": -26.9,\n" +
                "            \"isRebate\": false\n" +
                "        },\n" +
                "        \"charges\": [\n" +
                "            {\n" +
                "                \"description\": \"15% off any order of $75 or more\",\n" +
                "                \"amount\": -26.9\n" +
                "            },\n" +
                "            {\n" +
                "                \"description\": \"Restaurant Delivery Fee\",\n" +
                "                \"amount\": 2\n" +
                "            },\n" +
                "            {\n" +
                "                \"description\": \"7% Tax\",\n" +
                "                \"amount\": 10.67\n" +
                "            }\n" +
                "        ],\n" +
                "        \"group\": {\n" +
                "            \"ownerLabel\": \"Jamie R\",\n" +
                "            \"joinUrl\": \"/group/777o5b-4y1-XfB5uphQfq.html\"\n" +
                "        },\n" +
                "        \"items\": [\n" +
                "            {\n" +
                "                \"id\": \"MIO:435378503\",\n" +
                "                \"name\": \"Burrito Especial\",\n" +
                "                \"itemId\": \"I:289838031\",\n" +
                "                \"quantity\": 1,\n" +
                "                \"detail\": \"with Veggies;\u00A0with Salad\",\n" +
                "                \"price\": 8.99,\n" +
                "                \"available\": true\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": \"MIO:435378542\",\n" +
                "                \"name\": \"Burrito Grande\",\n" +
                "                \"itemId\": \"I:289838032\",\n" +
                "                \"quantity\": 2,\n" +
                "                \"detail\": \"with Vegetables\",\n" +
                "                \"price\": 15.98,\n" +
                "                \"available\": true\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": \"MIO:435378476\",\n" +
                "                \"name\": \"Beef Soup\",\n" +
                "                \"itemId\": \"I:289837081\",\n" +
                "                \"quantity\": 9,\n" +
                "                \"detail\": \"\",\n" +
                "                \"price\": 116.91,\n" +
                "                \"forParticipantId\": \"F:435378433\",\n" +
                "                \"available\": true\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": \"MIO:435378485\",\n" +
                "                \"name\": \"Shrimp Soup\",\n" +
                "                \"itemId\": \"I:289837082\",\n" +
                "                \"quantity\": 2,\n" +
                "                \"detail\": \"\",\n" +
                "                \"price\": 27.98,\n" +
                "                \"forParticipantId\": \"F:435378433\",\n" +
                "                \"available\": true\n" +
                "            },\n" +
                "            {\n" +
                "                \"id\": \"MIO:435378558\",\n" +
                "                \"name\": \"Nachos\",\n" +
                "                \"itemId\": \"I:289838034\",\n" +
                "                \"quantity\": 1,\n" +
                "                \"detail\": \"with Veggies\",\n" +
                "                \"price\": 9.5,\n" +
                "                \"forParticipantId\": \"F:435378438\",\n" +
                "                \"available\": true\n" +
                "            }\n" +
                "        ],\n" +
                "        \"tip\": 38.12,\n" +
                "        \"payment\": {\n" +
                "            \"isFullyPaidFor\": false,\n" +
                "            \"methods\": [\n" +
                "                {\n" +
                "                    \"details\": \"Cash\",\n" +
                "                    \"active\": true,\n" +
                "                    \"amount\": 51.7\n" +
                "                },\n" +
                "                {\n" +
                "                    \"details\": \"VISA (1234)\",\n" +
                "                    \"active\": true,\n" +
                "                    \"amount\": -3.00\n" +
                "                }\n" +
                "            ]\n" +
                "        },\n" +
                "        \"totals\": {\n" +
                "            \"subTotal\": 152.46,\n" +
                "            \"due\": 203.25\n" +
                "        },\n" +
                "        \"participants\": [\n" +
                "            {\n" +
                "                \"label\": \"Jamie R\",\n" +
                "                \"isOwner\": true,\n" +
                "                \"participantId\": \"F:435378433\",\n" +
                "                \"isDone\": false,\n" +
                "                \"paymentSplit\": 179,\n" +
                "                \"isCurrentUser\": true,\n" +
                "                \"points\": {\n" +
                "                    \"total\": 2628,\n" +
                "                    \"breakdown\": [\n" +
                "                        {\n" +
                "                            \"name\": \"Order: Triple Points\",\n" +
                "                            \"points\": 1829\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"name\": \"Order with Friends Bonus\",\n" +
                "                            \"points\": 250\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"name\": \"Zalmeria Gold Bonus\",\n" +
                "                            \"points\": 549\n" +
                "                        }\n" +
                "                    ]\n" +
                "                }\n" +
                "            },\n" +
                "            {\n" +
                "                \"label\": \"Casey L\",\n" +
                "                \"isOwner\": false,\n" +
                "                \"participantId\": \"F:435378438\",\n" +
                "                \"isDone\": false,\n" +
                "                \"paymentSplit\": 25,\n" +
                "                \"isCurrentUser\": false,\n" +
                "                \"points\": {\n" +
                "                    \"total\": 112,\n" +
                "                    \"breakdown\": [\n" +
                "                        {\n" +
                "                            \"name\": \"Order: Triple Points\",\n" +
                "                            \"points\": 86\n" +
                "                        },\n" +
                "                        {\n" +
                "                            \"name\": \"Zalmeria Gold Bonus\",\n" +
                "                            \"points\": 26\n" +
                "                        }\n" +
                "                    ]\n" +
                "                }\n" +
                "            }\n" +
                "        ]\n" +
                "    },\n" +
                "    \"restaurant\": {\n" +
                "        \"id\": \"R:6409\",\n" +
                "        \"name\": \"Monte Cristo\",\n" +
                "        \"address\": {\n" +
                "            \"address1\": \"200 Example Ave\",\n" +
                "            \"address2\": \"\",\n" +
                "            \"city\": \"Boston\",\n" +
                "            \"state\": \"MA\",\n" +
                "            \"zip\": \"02115\",\n" +
                "            \"country\": \"US\"\n" +
                "        },\n" +
                "        \"logoUrl\": \"/dyn/zd0/dyn-img/r/6409/296886800/3.jpg\",\n" +
                "        \"tz\": \"US/Eastern\"\n" +
                "    },\n" +
                "    \"zalmeriaSmsNumber\": \"(617) 555-0199\"\n" +
                "}", OrderSummary.class);
    }

}
