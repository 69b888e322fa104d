/*
 * Runs a support menu as a state machine keyed on state2, one step per call: it lays out the
 * buttons, acts on the choice held in subState, and then handles password checks, feedback
 * sending, a mail draft and a website link. Network steps build a query URL and start it with
 * sendSecondRequest. They then poll request until it stops running and read the reply in order
 * with getConResNextInt and getConResNextString. Result messages go through setSystemMessage and
 * wait in step 211, which jumps to nextState once isBusy clears, so the value of nextState at that
 * moment decides where the flow resumes. Language 0 selects one text set and any other value
 * selects the English set.
 */
package jp.co.cymevan.nekoatsume;
import android.content.Intent;
import android.net.Uri;
import jp.co.cymevan.lib.core.Graphics;
import jp.co.cymevan.lib.core.GameScene;
import jp.co.cymevan.lib.core.Sound;
import jp.co.cymevan.lib.core.TextUtil;

/**
 * GameScene subclass whose fields hold the menu's progress; state2, stateTimer and nextState
 * together decide which step runs and when it moves on.
 */
public class AlbumScreen
    extends GameScene
{

    // Support menu: password entry, feedback form, mail and website links.
    private void updateSupportMenu()
    {
        switch(state2)
        {
        default:
            break;

        // Entry step: after initScreen(16) it falls straight into the layout step in the same
        // call.
        case 0:
            initScreen(16);
            state2 = 1;
            // fall through

        case 1:
            // The button layer is cleared before buttons are added, so coming back to step 1 from
            // steps 10 or 20 rebuilds the layout instead of stacking copies.
            buttonLayer.clear();
            bgReady = false;
            changed = false;
            // Button 0 subtracts canvas.offsetX and offsetY so it lands at screen position 10,10
            // whatever the offset; with an offset of 20,0 it is added at -10,10.
            buttonLayer.addButton(0, 598, 598, -1, null, 10 - canvas.offsetX, 10 - canvas.offsetY, 122, 128, 0, 0);
            // The two layouts differ only in the first button's second coordinate (258 against
            // 244); the values 38, 39 and 45 passed here match the subState cases handled in step
            // 2.
            if(language == 0)
            {
                buttonLayer.addButton(1, 19, 19, -1, null, 152, 258, 336, 72, 38, 0);
                buttonLayer.addButton(2, 30, 30, -1, null, 152, 455, 336, 72, 39, 0);
                buttonLayer.addButton(4, 25, 25, -1, null, 183, 736, 274, 72, 45, 0);
            } else
            {
                buttonLayer.addButton(1, 19, 19, -1, null, 152, 244, 336, 72, 38, 0);
                buttonLayer.addButton(2, 30, 30, -1, null, 152, 455, 336, 72, 39, 0);
                buttonLayer.addButton(4, 25, 25, -1, null, 183, 736, 274, 72, 45, 0);
            }
            state2 = 2;
            break;

        case 2:
            // Clears the pending flag each time the menu is idle and releases button 1, which the
            // password path holds down.
            enquiryPending = false;
            buttonLayer.resetButton(1);
            // subState holds the current choice; a value with no case leaves state2 at 2, so the
            // menu keeps waiting.
            switch(subState)
            {
            case 0:
                // Value 0 opens menu 37 and stays in step 10 until updateFlowState reports that it
                // is done.
                buildMenu(37);
                state2 = 10;
                break;

            case 1:
                // Value 1 plays sound 0 and starts fades on the scene and on the buttons without
                // changing state2.
                sound.play(0);
                setFade(3, 4, 4);
                buttonLayer.startFade(5);
                buttonLayer.setMode(0);
                break;

            case 38:
                // Password entry: step 200 waits for the activity, and button 1 stays held until
                // step 201 releases it.
                resetEnquiry();
                state2 = 200;
                buttonLayer.holdButton(1);
                break;

            case 39:
                // Feedback entry follows the same pattern through steps 500 and 501, holding
                // button 2.
                openEnquiryInput();
                state2 = 500;
                buttonLayer.holdButton(2);
                break;

            case 40:
                // Value 40 shows advice 25 and waits in step 100 until advice is 0 or less.
                state2 = 100;
                setAdvice(25);
                break;

            case 45:
                // Website link: a yes/no question is shown and its answer is read in step 20.
                if(language == 0)
                    showMessage("\u300C\u306D\u3053\u3042\u3064\u3081\u300D\u306EWeb\u30B5\u30A4\u30C8\u3078%r\u30A2\u30AF\u30BB\u30B9\u3057\u307E\u3059%r\u3088\u308D\u3057\u3044\u3067\u3059\u304B\uff1F", 140);
                else
                    showMessage("This will take you to the%rNeko Atsume: Kitty Collector%rwebsite. Is that okay?", 140);
                state2 = 20;
                break;
            }
            break;

        case 10:
            if(updateFlowState())
                state2 = 1;
            break;

        case 20:
            // Waits for the dialog to close; the menu is then rebuilt whatever the answer, and
            // only a dialogResult2 of 0 opens the page.
            if(!isYesNo)
            {
                state2 = 1;
                if(dialogResult2 == 0)
                {
                    // Language 0 and the other languages open different support pages through a
                    // VIEW intent.
                    Uri uri = language == 0 ? Uri.parse("http://www.site.example/support.html") : Uri.parse("http://www.site.example/en/support.html");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    activity.startActivity(intent);
                }
            }
            break;

        case 100:
            if(advice <= 0)
            {
                // The pending flag is set before a mail app takes over with a fixed subject; step
                // 2 clears it on the next call.
                enquiryPending = true;
                Uri uri = Uri.parse("mailto:support@mail.example");
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                intent.putExtra("android.intent.extra.SUBJECT", "\u306D\u3053\u3042\u3064\u3081 \u304A\u554F\u3044\u5408\u308F\u305B");
                activity.startActivity(intent);
                state2 = 2;
            }
            break;

        case 200:
            // Goes on once the activity is no longer busy or the scene has resumed; stateTimer is
            // zeroed for the extra wait in step 201.
            if(!activity.busy || resumed)
            {
                state2 = 201;
                stateTimer = 0;
            }
            break;

        case 201:
            // stateTimer starts at 0, so the first call only increments it and the second call
            // reads the result.
            if(stateTimer > 0)
            {
                buttonLayer.resetButton(1);
                enquiryPending = false;
                // A null or empty result, or one with resultOk set, goes straight back to the
                // menu.
                if(activity.resultString != null && !activity.resultString.equals("") && !activity.resultOk)
                {
                    // With findIndex, 1 plays sound 7 and returns to the menu, 0 sends the text to
                    // the server, and any other value leaves state2 at 201, so this check runs
                    // again on the next call.
                    int index = findIndex(activity.resultString);
                    switch(index)
                    {
                    case 1:
                        state2 = 2;
                        sound.play(7);
                        break;
                    }
                    if(index == 0)
                    {
                        String baseUrl = language == 0 ? aikotobaUrl : aikotobaEnUrl;
                        // Query example: with counters[5] = 12 and counters[6] = 3 this appends
                        // "aiko=<text>&sn=12&gn=3" to the base URL. The base must already end in
                        // "?" or "&". The text is percent-encoded, so it stays one value.
                        String url = (new StringBuilder(String.valueOf(baseUrl))).append("aiko=").append(Uri.encode(activity.resultString)).toString();
                        url = (new StringBuilder(String.valueOf(url))).append("&sn=").append(counters[5]).toString();
                        url = (new StringBuilder(String.valueOf(url))).append("&gn=").append(counters[6]).toString();
                        // A false return from sendSecondRequest leads to the connection error in
                        // step 290; otherwise step 202 polls the request.
                        if(!sendSecondRequest(url))
                        {
                            state2 = 290;
                        } else
                        {
                            state2 = 202;
                        }
                    }
                } else
                {
                    state2 = 2;
                }
            } else
            {
                stateTimer++;
            }
            break;

        case 202:
            // Waits for the request to finish. The reply is then read in order through
            // getConResNextInt/getConResNextString, so the order of reads must match the reply
            // layout. A first value of 0 means failure, 2 means a daily password, and anything
            // else is followed by a result code.
            if(request != null && !request.running)
            {
                // The reply is kept and request is set to null so this branch runs once per
                // request; a null or empty reply counts as failure.
                aikotobaText = request.result;
                request = null;
                if(aikotobaText != null && !aikotobaText.equals(""))
                {
                    int replyType = getConResNextInt();
                    if(replyType == 0)
                    {
                        state2 = 210;
                    } else
                    if(replyType == 2)
                    {
                        // Daily password reply: the password, then two gift amounts, read in that
                        // order.
                        String aikotoba = getConResNextString();
                        int giftA = getConResNextInt();
                        int giftB = getConResNextInt();
                        // A password equal to lastAikotoba gives no gift: step 240 shows the
                        // already-received message, then 211 resumes at 403, which waits for a tap
                        // because achievements[0] is 0.
                        if(aikotoba.equals(lastAikotoba))
                        {
                            achievements[0] = 0;
                            nextState = 403;
                            alpha = 1.0F;
                            state2 = 240;
                        } else
                        {
                            aikotobaGiftA = giftA;
                            aikotobaGiftB = giftB;
                            lastAikotoba = aikotoba;
                            // The gifts are added to counters[5] and counters[6], the same two
                            // values sent as sn and gn in the query.
                            counters[5] += aikotobaGiftA;
                            counters[6] += aikotobaGiftB;
                            // counters[18] is the stamp count; any value outside 0 to 5 is reset
                            // to 0 before it is used as an index.
                            if(counters[18] < 0 || counters[18] > 5)
                                counters[18] = 0;
                            caption = activity.resultString;
                            // keeps the last five daily passwords; the fifth one completes a stamp card
                            stampAikotoba[counters[18] % 5] = caption;
                            counters[18]++;
                            achievements[0] = 0;
                            // Example: a count of 4 stores at slot 4 and becomes 5, completing the
                            // card, so achievements[0] becomes 1 and flags2[1] rises while it is
                            // below 99, and otherwise achievements[0] becomes 2 and counters[6]
                            // gets 3 more. A count of 5 stores at slot 0 and becomes 6, which
                            // wraps to 1 to start the next card.
                            if(counters[18] >= 6)
                                counters[18] = 1;
                            else
                                if(counters[18] == 5)
                                    if(flags2[1] < 99)
                                    {
                                        achievements[0] = 1;
                                        flags2[1]++;
                                    } else
                                    {
                                        achievements[0] = 2;
                                        counters[6] += 3;
                                    }
                            log("success daily aikotoba");
                            sound.play(7);
                            if(language == 0)
                                setSystemMessage("\u3010\u4ECA\u65E5\u306E\u3042\u3044\u3053\u3068\u3070\u3011\u306E\u8A8D\u8A3C\u306B%r\u6210\u529F\u3057\u307E\u3057\u305F");
                            else
                                setSystemMessage("The [daily password] has%rbeen accepted!");
                            // nextState 310 waits for a tap and then plays the stamp sequence from
                            // step 400.
                            nextState = 310;
                            state2 = 211;
                        }
                    } else
                    {
                        // Other reply types carry a result code; code 0 is an ordinary password
                        // followed by two gifts, an id and a flag.
                        resultCode = getConResNextInt();
                        if(resultCode == 0)
                        {
                            aikotobaGiftA = getConResNextInt();
                            aikotobaGiftB = getConResNextInt();
                            aikotobaId = getConResNextInt();
                            aikotobaFlag = getConResNextInt();
                            // A false getCheckAikotobaNiboshi leads to the already-used message in
                            // step 220; true shows success and resumes at 300, which returns to
                            // the menu after a tap.
                            if(!getCheckAikotobaNiboshi())
                            {
                                state2 = 220;
                            } else
                            {
                                sound.play(7);
                                if(language == 0)
                                    setSystemMessage("\u3010\u3042\u3044\u3053\u3068\u3070\u3011\u306E\u8A8D\u8A3C\u306B%r\u6210\u529F\u3057\u307E\u3057\u305F");
                                else
                                    setSystemMessage("The [password] has been%raccepted!");
                                nextState = 300;
                                state2 = 211;
                            }
                        } else
                        if(resultCode == 1)
                        {
                            aikotobaGiftA = getConResNextInt();
                            aikotobaGiftB = getConResNextInt();
                            aikotobaId = getConResNextInt();
                            aikotobaFlag = getConResNextInt();
                            sound.play(7);
                            // Result code 1 resets appClock to zero. Any other result code shows
                            // the failure message of step 210.
                            appClock = 0L;
                            log("reset app clock");
                            if(language == 0)
                                setSystemMessage("\u30A2\u30D7\u30EA\u5185\u6642\u8A08\u306E\u30EA\u30BB\u30C3\u30C8\u304C%r\u5B8C\u4E86\u3057\u307E\u3057\u305F");
                            else
                                setSystemMessage("The in-game clock has been%rreset.");
                            state2 = 211;
                            nextState = 2;
                        } else
                        {
                            state2 = 210;
                        }
                    }
                } else
                {
                    state2 = 210;
                }
            }
            break;

        case 210:
            // Shared failure message; the menu resumes through 211 with nextState 2.
            if(language == 0)
                setSystemMessage("\u3010\u3042\u3044\u3053\u3068\u3070\u3011\u306E\u8A8D\u8A3C\u306B%r\u5931\u6557\u3057\u307E\u3057\u305F\u3002");
            else
                setSystemMessage("[Password] verification failed.");
            state2 = 211;
            nextState = 2;
            break;

        case 211:
            // Holds while isBusy is set, then jumps to the nextState chosen by the step that set
            // the message.
            if(!isBusy)
                state2 = nextState;
            break;

        case 220:
            if(language == 0)
                setSystemMessage("\u3053\u306E\u3010\u3042\u3044\u3053\u3068\u3070\u3011\u306F%r\u4F7F\u7528\u6E08\u307F\u3067\u3059");
            else
                setSystemMessage("This [password] has already%rbeen used.");
            state2 = 211;
            nextState = 2;
            break;

        // Step 230 keeps whatever nextState an earlier step left.
        case 230:
            if(language == 0)
                setSystemMessage("\u3010\u3042\u3044\u3053\u3068\u3070\u3011\u306E\u8A8D\u8A3C\u306B%r\u6210\u529F\u3057\u307E\u3057\u305F");
            else
                setSystemMessage("The [password] has been%raccepted!");
            state2 = 211;
            break;

        // Reached only for a repeated daily password, where step 202 has already set nextState to
        // 403.
        case 240:
            if(language == 0)
                setSystemMessage("\u3010\u4ECA\u65E5\u306E\u3042\u3044\u3053\u3068\u3070\u3011\u306E%r\u306B\u307C\u3057\u306F\u53D7\u3051\u53D6\u308A\u6E08\u307F\u3067\u3059");
            else
                setSystemMessage("You've already received%rfish for the%r[daily password].");
            state2 = 211;
            break;

        // Returns to the menu through 211, like the other failure messages.
        case 290:
            if(language == 0)
                setSystemMessage("\u30CD\u30C3\u30C8\u30EF\u30FC\u30AF\u306B\u63A5\u7D9A%r\u3055\u308C\u3066\u3044\u306A\u3044\u305F\u3081%r\u901A\u4FE1\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F");
            else
                setSystemMessage("Failed to connect.%rThis device is not connected to%rthe internet.");
            state2 = 211;
            nextState = 2;
            break;

        case 300:
        case 310:
            // Taps count only after stateTimer exceeds 5; until then each call just increments it.
            if(stateTimer > 5)
            {
                if(touchInput.isTapped())
                {
                    sound.play(9);
                    // Both states share this code: 310 (daily password) goes on to the stamp
                    // sequence, and 300 goes back to the menu.
                    if(state2 == 310)
                    {
                        state2 = 400;
                        stateTimer = 0;
                    } else
                    {
                        state2 = 2;
                    }
                }
            } else
            {
                stateTimer++;
            }
            break;

        case 400:
            // Plays sound 11 at ticks 0, 3 and 9; at tick 10 the timer is zeroed and step 401
            // begins, so this step lasts eleven calls.
            switch(stateTimer)
            {
            case 0:
            case 3:
            case 9:
                sound.play(11);
                break;
            }
            if(stateTimer < 10)
            {
                stateTimer++;
            } else
            {
                stateTimer = 0;
                state2 = 401;
            }
            break;

        case 401:
            // Waits until stateTimer reaches 15, then plays sound 4 and moves to step 402 without
            // zeroing the timer.
            if(stateTimer < 15)
            {
                stateTimer++;
            } else
            {
                sound.play(4);
                state2 = 402;
            }
            break;

        case 402:
        case 403:
            // With achievements[0] at 0 no card was completed, so a tap returns to the menu.
            // Otherwise the timer counts on from 15, left by 401, up to 40, and the card sequence
            // starts with alpha 1.5.
            if(achievements[0] == 0)
            {
                if(touchInput.isTapped())
                    state2 = 2;
            } else
            if(stateTimer < 40)
            {
                stateTimer++;
            } else
            {
                state2 = 420;
                alpha = 1.5F;
                stateTimer = 0;
            }
            break;

        case 420:
            // Ticks 0 to 3 each lower alpha by 0.1, and tick 4 plays sound 4 and lowers it once
            // more, so 1.5 ends near 1.0; at tick 30 alpha is set to exactly 1.0.
            switch(stateTimer)
            {
            case 4:
                sound.play(4);
                // fall through

            case 0:
            case 1:
            case 2:
            case 3:
                alpha -= 0.1F;
                break;

            case 30:
                alpha = 1.0F;
                sound.play(6);
                if(language == 0)
                    setSystemMessage("\u30B9\u30BF\u30F3\u30D7\u304C\uFF15\u3064\u63C3\u3044\u307E\u3057\u305F\uFF01");
                else
                    setSystemMessage("You've collected%rfive stamps!");
                // For achievements[0] 1 both gift values are cleared; for 2 the second is set to
                // 3, the amount step 202 already added to counters[6].
                if(achievements[0] == 1)
                {
                    aikotobaGiftA = 0;
                    aikotobaGiftB = 0;
                } else
                {
                    aikotobaGiftA = 0;
                    aikotobaGiftB = 3;
                }
                state2 = 421;
                break;
            }
            // The timer advances on every call, including the one that moves to step 421.
            stateTimer++;
            break;

        case 421:
        case 422:
            if(!isBusy)
            {
                // Sound 7 plays only on the first call made while isBusy is false, since state2
                // then becomes 422.
                if(state2 == 421)
                    sound.play(7);
                state2 = 422;
                if(touchInput.isTapped())
                {
                    state2 = 2;
                    sound.play(0);
                }
            }
            break;

        case 500:
            if(!activity.busy || resumed)
            {
                state2 = 501;
                stateTimer = 0;
            }
            break;

        case 501:
            if(stateTimer > 0)
            {
                buttonLayer.resetButton(2);
                enquiryPending = false;
                // An empty comment skips sending and returns to the menu.
                if(activity.userComment.equals(""))
                {
                    state2 = 2;
                } else
                {
                    // swap characters that would break the query string for full-width forms
                    activity.userComment = TextUtil.replace(activity.userComment, "\n", "\uFF5C");
                    activity.userComment = TextUtil.replace(activity.userComment, " ", "_");
                    activity.userComment = TextUtil.replace(activity.userComment, "&", "\uFF06");
                    activity.userComment = TextUtil.replace(activity.userComment, "%", "\uFF05");
                    activity.userComment = TextUtil.replace(activity.userComment, "#", "\uFF03");
                    activity.userComment = TextUtil.replace(activity.userComment, "?", "\uFF1F");
                    activity.userComment = TextUtil.replace(activity.userComment, "!", "\uFF01");
                    activity.userComment = TextUtil.replace(activity.userComment, "\"", "\u201D");
                    activity.userComment = TextUtil.replace(activity.userComment, "+", "\uFF0B");
                    activity.userComment = TextUtil.replace(activity.userComment, "-", "\u2212");
                    activity.userComment = TextUtil.replace(activity.userComment, ";", "\uFF1B");
                    activity.userComment = TextUtil.replace(activity.userComment, "@", "\uFF20");
                    activity.userComment = TextUtil.replace(activity.userComment, "/", "\uFF0F");
                    activity.userComment = TextUtil.replace(activity.userComment, "\\", "\uFFE5");
                    // Example: with version "1" and counters 12 and 3 the query reads
                    // os=0&ver=1&sn=12&gn=3&name=…&mes=…; the name is percent-encoded, while mes
                    // carries the text after the replacements above.
                    String url = enqueteUrl;
                    url = (new StringBuilder(String.valueOf(url))).append("os=0").toString();
                    url = (new StringBuilder(String.valueOf(url))).append("&ver=").append(version).toString();
                    url = (new StringBuilder(String.valueOf(url))).append("&sn=").append(counters[5]).toString();
                    url = (new StringBuilder(String.valueOf(url))).append("&gn=").append(counters[6]).toString();
                    url = (new StringBuilder(String.valueOf(url))).append("&name=").append(Uri.encode(activity.userName)).toString();
                    url = (new StringBuilder(String.valueOf(url))).append("&mes=").append(activity.userComment).toString();
                    if(!sendSecondRequest(url))
                    {
                        state2 = 290;
                    } else
                    {
                        state2 = 502;
                    }
                }
            } else
            {
                stateTimer++;
            }
            break;

        case 502:
            // Same polling as step 202: an empty reply or a first value other than 0 shows the
            // transmission error, 0 shows thanks, and each branch resumes the menu through 211.
            if(request != null && !request.running)
            {
                aikotobaText = request.result;
                request = null;
                if(aikotobaText == null || aikotobaText.equals(""))
                {
                    if(language == 0)
                        setSystemMessage("\u901A\u4FE1\u30A8\u30E9\u30FC\u306B\u3088\u308A%r\u9001\u4FE1\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F");
                    else
                        setSystemMessage("Failed to transmit due to%ra communications error.");
                    nextState = 2;
                    state2 = 211;
                } else
                if(getConResNextInt() == 0)
                {
                    if(language == 0)
                        setSystemMessage("\u9001\u4FE1\u304C\u5B8C\u4E86\u3057\u307E\u3057\u305F%r\u3042\u308A\u304C\u3068\u3046\u3054\u3056\u3044\u307E\u3057\u305F");
                    else
                        setSystemMessage("Transmission complete.%rThank you very much!");
                    nextState = 2;
                    state2 = 211;
                } else
                {
                    if(language == 0)
                        setSystemMessage("\u901A\u4FE1\u30A8\u30E9\u30FC\u306B\u3088\u308A%r\u9001\u4FE1\u3067\u304D\u307E\u305B\u3093\u3067\u3057\u305F");
                    else
                        setSystemMessage("Failed to transmit due to%ra communications error.");
                    nextState = 2;
                    state2 = 211;
                }
            }
            break;
        }
    }

    public Sound sound;
    int counter;
    public GActivity activity;
    public int subState;
    public byte byteTable[][];
    /**
     * Current step; 0 enters the menu and 2 is the idle menu that reads subState.
     */
    private int state2;
    private int advice;
    public int counters[];
    public int foodTimes[];
    public Graphics canvas;
    public short shortTables[][];
    public String itemNames2[];
    private String caption;
    /**
     * Five slots filled in turn at counters[18] modulo 5.
     */
    String stampAikotoba[];
    private int resultCode;
    private boolean changed;
    private int aikotobaGiftA;
    private int aikotobaGiftB;
    private int aikotobaId;
    private int aikotobaFlag;
    public int dialogResult2;
    /**
     * Step that state 211 jumps to once isBusy clears.
     */
    private int nextState;
    /**
     * Last redeemed daily password; a reply carrying the same text is treated as a repeat.
     */
    private String lastAikotoba;
    /**
     * Raw text of the last finished request.
     */
    private String aikotobaText;
    /**
     * Element 0 is read here: 0 means no completed card, and 1 or 2 is the kind of completed card.
     */
    int achievements[];
    public TextUtil touchInput;
    private boolean bgReady;
    public String enqueteUrl;
    /**
     * Per-step counter, zeroed by steps that begin a timed wait.
     */
    private int stateTimer;
    public boolean isYesNo;
    /**
     * Set to 0 when a reply has result code 1.
     */
    private long appClock;
    /**
     * Fade value stepped in step 420, from 1.5 down to about 1.0.
     */
    private float alpha;
    String version;
    public int language = 0;
    /**
     * Element 1 counts completed stamp cards here, rising only while it is below 99.
     */
    public byte flags2[] = new byte[300];
    public boolean enquiryPending;
    public SpriteLayer buttonLayer;
    /**
     * Polled in steps 202 and 502 until running is false, then set to null.
     */
    public Overlay request;
    public String aikotobaUrl;
    /**
     * While true, steps 211, 421 and 422 wait.
     */
    private boolean isBusy;
    public String aikotobaEnUrl;
}
