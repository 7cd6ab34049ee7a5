/*
 * Reacts to server notifications by keeping the chat list fragment's items, adapter and topic tags
 * in line with circle, contact, user and message changes. handleNotify reads the notification's
 * operation and picks a branch by its endpoint type. Each branch then edits the fragment's shared
 * items list, calls notifyDataSetChanged on its adapter, or asks the fragment to update, remove,
 * refresh or rebuild its favorite topic tags. A notification without an operation is ignored
 * entirely.
 */
package cn.com.renlaza.diandi.ui.homepage;

import app.circle.DiandiApplication;
import app.model.ApiEndpoint;
import cn.com.renlaza.diandi.DianDiApp;
import cn.com.renlaza.diandi.sdk.model.message.Operation;
import cn.com.renlaza.diandi.sdk.model.relation.RequestInfo;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.Message;
import cn.com.renlaza.diandi.sdk.model2.Notify;
import cn.com.renlaza.diandi.sdk.model2.User;
import cn.com.renlaza.diandi.sdk.model2.UserContact;
import cn.com.renlaza.diandi.sdk.responses.CircleResult;
import cn.com.renlaza.diandi.ui.homepage.ChatListFragment.ChatItem;
import event.EventListener;
import model.HomeRefreshEvent;

import java.util.Iterator;
import java.util.Map;

class NotifyHandler2 implements EventListener {
	
	final ChatListFragment owner;
	
	NotifyHandler2(ChatListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void call(Object event) {
		handleNotify((Notify)event);
	}

	public void handleNotify(Notify event) {

		Operation operation = event.getOperation();
		if (operation != null) {
			ApiEndpoint type = event.getType();
			// Mapping a null type to ApiEndpoint.NULL keeps the enum switch from throwing a
			// NullPointerException, so the notification falls to the no-op default.
			if (null == type) {
				type = ApiEndpoint.NULL;
			}

			switch (type) {
			// A broken contact link removes the chat item for that contact's circle. It then drops
			// the circle's favorite topic tags, even when no item matched.
			case UC_BREAK:
				UserContact uc = operation.getValueAs(UserContact.class);
				if (uc != null) {
					Iterator<ChatItem> iterator = owner.items.iterator();
                    while (iterator.hasNext()) {
                        ChatItem item = iterator.next();
                        // Long values are compared by subtracting and testing for zero, which
                        // checks numeric equality rather than object identity.
                        if (item.getCircleId().longValue() - uc.getCid().longValue() == 0L) {

                            // The break follows the removal at once, so the iterator is never
                            // advanced again after the list has changed.
                            owner.items.remove(item);
							owner.adapter.notifyDataSetChanged();
							owner.updateEmptyNotice();

                            break;
						}
					}

                    // remove circle from favorite list

                    owner.removeTagsForChat(uc.getCid());
				}
				break;
			// A user update looks up the contact for that user id. If one exists, its chat item
			// reloads itself from the server and its favorite tags are refreshed.
			case USER_UPDAT:
				User user = operation.getValueAs(User.class);
				UserContact _contact = DiandiApplication.getInstance().getUserContacts().get(user.getUid());
				if (_contact != null) {

					// update list item
                    for (final ChatItem item : owner.items) {
						if (_contact.getCid().longValue() - item.getCircleId().longValue() == 0L) {

                            item.refreshFromServer();

                            break;
                        }
                    }

                    // update specified user from favorite list
                    owner.refreshTagsForChat(_contact.getCid());
				}
				break;
			// A circle update is copied in place into the matching item and passed on to the topic
			// tags. This branch does not call notifyDataSetChanged itself.
			case C_UPDATE:

				Circle circle = operation.getValueAs(Circle.class);
                if (circle != null) {

                    // updating list item
                    for (final ChatItem item : owner.items) {
						if (circle.getCid().longValue() - item.getCircleId()
                                .longValue() == 0L) {

                            item.updateFromCircle(circle);

                            break;
						}
					}

                    owner.updateTagsForCircle(circle);
                }

				break;
			// A member-removal result maps user ids to status strings. Only a "success" entry for
			// the signed-in user removes this circle's item and its favorite tags.
			case C_M_DELETE:
				CircleResult circleResult = (CircleResult) event.getTypedValue();
				Long _cid = circleResult.getCid();
				Map<Long, String> deleResult = circleResult.getResults();
				Iterator<Long> deleIterator = deleResult.keySet().iterator();
				while (deleIterator.hasNext()) {
					Long _id = deleIterator.next();
					String deleStatus = deleResult.get(_id);
					// For example, results {me: "success", 42: "success"} remove the item once,
					// through the me entry. Results {me: "failed"} leave the list untouched.
					if (deleStatus.equals("success")) {
						if (DiandiApplication.getInstance().getUserId()
								.longValue() - _id.longValue() == 0L) {

                            for (final ChatItem item : owner.items) {
                                if (item.getCircleId().longValue() - _cid
                                        .longValue() == 0L) {
                                    owner.items.remove(item);
                                    owner.updateEmptyNotice();
                                    owner.adapter.notifyDataSetChanged();
                                    break;
                                }
                            }

							// remove circle from favorite list

                            owner.removeTagsForChat(_cid);
                        }

					}
				}
				break;
			// An accepted contact request refreshes the other party's chat item. That is the
			// provider's circle when the signed-in user sent the request, and the requester's
			// circle otherwise.
			case CT_ADD_AC:
				try {
					RequestInfo requestInfo = ((RequestInfo) event.getTypedValue());
					Long addAcRequesterid = requestInfo.getRequester();
					Long totalUserId = DiandiApplication.getInstance()
							.getUserId();
					if (addAcRequesterid.longValue()
							- totalUserId.longValue() == 0L) {
						// HomeRefreshEvent is posted only on the requester's side, before the item
						// refresh.
						DianDiApp.getEventBus().post(new HomeRefreshEvent());
						Long selfCId = DiandiApplication.getInstance()
								.getUserContacts()
								.get(requestInfo.getProvider())
								.getCid();

                        for (final ChatListFragment.ChatItem item : owner.items) {
                            if (selfCId.longValue() - item.getCircleId().longValue() == 0L) {
                                item.refreshFromServer();

                                break;
                            }
                        }
					} else {

						Long othercid = DiandiApplication.getInstance()
								.getUserContacts()
								.get(addAcRequesterid)
								.getCid();
						// refresh circle item

                        for (final ChatItem item : owner.items) {
                            if (othercid.longValue() - item.getCircleId().longValue() == 0L) {
                                item.refreshFromServer();

                                break;
                            }
                        }

                    }
				} catch (Exception e) {
					// Any exception raised in this branch is printed and swallowed, so the
					// remaining steps of the branch are skipped.
					e.printStackTrace();
				}

				break;
			// Quitting reads the circle id from the notification's "cid" group. The item and its
			// tags are removed only when the signed-in user's entry reports "success".
			case CM_QUIT:
				String cid = event.getGroup("cid");
				Long quitCid = Long.parseLong(cid);
				CircleResult quitResult = (CircleResult) event.getTypedValue();
				Map<Long, String> _quitResult = quitResult.getResults();
				Iterator<Long> quitIterator = _quitResult.keySet().iterator();
				while (quitIterator.hasNext()) {
					Long _id = quitIterator.next();
					if (_id.longValue() - DiandiApplication.getInstance()
							.getUserId()
							.longValue() == 0L) {
						String _status = _quitResult.get(_id);
						if (_status.equals("success")) {

                            for (final ChatItem item : owner.items) {
                                if (item.getCircleId().longValue() - quitCid
                                        .longValue() == 0L) {
                                    owner.items.remove(item);
                                    owner.adapter.notifyDataSetChanged();
                                    owner.updateEmptyNotice();
                                    break;
                                }
                            }

							// remove circle from favorite list

                            owner.removeTagsForChat(quitCid);
                        }
					}
				}
				break;
			// A circle deletion removes its item and favorite tags with no per-user status check.
			case C_DELETE:
				String deleCidText = event.getGroup("cid");
				Long deleCid = Long.parseLong(deleCidText);

                for (final ChatItem item : owner.items) {
                    if (item.getCircleId().longValue() - deleCid.longValue() == 0L) {
                        owner.items.remove(item);
                        owner.adapter.notifyDataSetChanged();
                        owner.updateEmptyNotice();
                        break;
                    }
                }

                // remove circle from favorite list

                owner.removeTagsForChat(deleCid);
                break;
			// A topic deletion only removes that topic's tag and leaves chat items as they are.
			case CTO_DELETE:

				Long tid = Long.parseLong(event.getGroup("tid"));
				
				owner.removeTopicTag(tid);

				break;
			// Both of these types reload the whole fragment through refreshAll.
			case CFTO_CREATE:
			case CFTO_DELETE:

				owner.refreshAll();

                break;
            // U_REGISTER only rebuilds the topic tags.
            case U_REGISTER:

                owner.rebuildTopicTags();

                break;
            // A changed message that has an id adds a tag for its circle and topic. A message
            // without an id is skipped.
            case M_CHANGE: {
				Message message = (Message) event.getTypedValue();
				if (message != null && message.getMid() != null) {
					owner.addTopicTag(message.getCid(), message.getTid());
				}
			}

			break;
			// A deleted message marks the matching chat item as recalled only when it is that
			// item's last message. Either way, the search stops at the first item with that circle
			// id.
			case M_DELETE: {
				Message message = (Message) event.getTypedValue();
				if (message != null && message.getMid() != null) {

					for (final ChatItem item : owner.items) {
						if (message.getCid().longValue() - item.getCircleId().longValue() == 0L) {

							if (item.getLastMessageId().longValue() - message.getMid().longValue() == 0L) {
								item.setRecalled(true);
								owner.adapter.notifyDataSetChanged();
							}

							break;
						}
					}

                }
			}
			break;

			default:
				break;
			}
		}
	}
}
